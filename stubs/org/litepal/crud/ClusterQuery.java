// Stand-in for LitePal 1.x (not served): the order(...).find(...) query the app builds.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    String orderBy;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, orderBy);
    }
}
