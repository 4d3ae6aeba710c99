/*
 * Robolectric tests for the search screen, which is opened from the home tab's search bar. Each
 * test starts from the hot words already laid out, then types or taps a word and waits for the
 * loading dialog to close. It then checks which panels are visible, the rows laid out in the
 * history, hot and result lists, and the SearchHistory rows LitePal keeps. History written with
 * store() before open() is what the screen lists, newest first.
 */
package com.galtavel.yingshi;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.bean.SearchArticleBean;
import com.galtavel.yingshi.db.SearchHistory;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.SearchActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {
    /**
     * The hot words in the order recyclerView2 must show them; open() polls until the laid-out
     * rows equal this list exactly.
     */
    private static final List<String> HOT = Arrays.asList("延时摄影", "猫咪", "做法", "旅行", "航拍");

    /** Opens the search screen from the home tab's search bar and waits for the hot words. */
    private static SearchActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_sousu));
        // Reading the next started intent captures what the search bar click asked for, so
        // SearchActivity can be built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Waiting on the hot list guarantees every test begins with all five hot rows laid out, so
        // row(a, R.id.recyclerView2, 1) is always the second word.
        waitUntil(() -> HOT.equals(texts(a, R.id.recyclerView2)));
        return a;
    }

    /** The tv_content / tv_title texts of the rows laid out in a list. */
    private static List<String> texts(SearchActivity a, int list) {
        RecyclerView view = (RecyclerView) a.findViewById(list);
        List<String> texts = new ArrayList<>();
        // Only children currently laid out are read, not every adapter item, so a long list yields
        // just its visible rows.
        for (int i = 0; i < view.getChildCount(); i++) {
            // Result rows carry their text in tv_title while history and hot rows use tv_content.
            TextView t = (TextView) view.getChildAt(i).findViewById(list == R.id.recyclerView3 ? R.id.tv_title : R.id.tv_content);
            // A row without that view, such as the empty view of a search with no results, adds
            // nothing.
            if (t != null) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Index i counts laid-out children, so it returns null once i passes the last row on screen.
     */
    private static View row(SearchActivity a, int list, int i) {
        return ((RecyclerView) a.findViewById(list)).getChildAt(i);
    }

    /**
     * Words come back in the order findAll returns them, which the assertions treat as oldest
     * first.
     */
    private static List<String> stored() {
        List<String> words = new ArrayList<>();
        for (SearchHistory h : DataSupport.findAll(SearchHistory.class)) {
            words.add(h.content);
        }
        return words;
    }

    /**
     * Each word is saved as its own row in argument order, so the last argument is the newest
     * history entry.
     */
    private static void store(String... words) {
        for (String w : words) {
            SearchHistory h = new SearchHistory();
            h.setContent(w);
            h.save();
        }
    }

    /**
     * Unlike texts(), this reads the adapter's whole data list, including items scrolled off
     * screen.
     */
    private static List<SearchArticleBean.DataBean> results(SearchActivity a) {
        return ((BaseQuickAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView3)).getAdapter()).getData();
    }

    /** Waits until a search shown with the loading dialog has its results in. */
    private static void waitLoaded(SearchActivity a) {
        // Fails at once if the last dialog shown is not the activity's loadingDialog, meaning the
        // search never started loading.
        assertSame(a.loadingDialog, ShadowDialog.getLatestDialog());
        waitUntil(() -> !a.loadingDialog.isShowing());
        // The extra 100 ms lets work posted after the dialog closes, such as laying out the new
        // rows, run before assertions.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void keyboardSearch(SearchActivity a, String word) {
        EditText box = (EditText) a.findViewById(R.id.tv_title);
        box.setText(word);
        // Fires the same editor action as the keyboard's search key, then drains the main looper
        // so the click's effects are visible.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
    }

    private static boolean shown(SearchActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openShowsHotWordsHintAndSixNewestHistory() {
        store("w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8");
        SearchActivity a = open();
        // Eight stored words give six rows newest first: w8 down to w3.
        assertEquals(Arrays.asList("w8", "w7", "w6", "w5", "w4", "w3"), texts(a, R.id.recyclerView));
        // Opening the screen also removed the two oldest rows, w1 and w2, from the database.
        assertEquals(Arrays.asList("w3", "w4", "w5", "w6", "w7", "w8"), stored());
        assertEquals("搜索视频", ((EditText) a.findViewById(R.id.tv_title)).getHint().toString());
        // A second open of the screen shows the first hot word in the hint instead of the plain
        // prompt.
        assertEquals("大家都在搜：延时摄影", ((EditText) open().findViewById(R.id.tv_title)).getHint().toString());
    }

    @Test
    public void searchStoresWordOnceAndColoursItInResults() {
        store("猫咪", "旅行");
        SearchActivity a = open();
        keyboardSearch(a, "猫咪");
        waitLoaded(a);
        assertTrue(shown(a, R.id.ll_search_finish));
        assertFalse(shown(a, R.id.ll_history) || shown(a, R.id.ll_hot));
        assertEquals(Arrays.asList("猫咪的一天"), texts(a, R.id.recyclerView3));
        // Searching a word already stored leaves one copy and moves it to newest: [猫咪, 旅行] becomes
        // [旅行, 猫咪].
        assertEquals(Arrays.asList("旅行", "猫咪"), stored());

        ((EditText) a.findViewById(R.id.tv_title)).setText("做法");
        click(a.findViewById(R.id.tv_search));
        waitLoaded(a);
        assertEquals(Arrays.asList("家常红烧肉做法", "快手早餐做法"), texts(a, R.id.recyclerView3));
        Spanned title = (Spanned) ((TextView) row(a, R.id.recyclerView3, 0).findViewById(R.id.tv_title)).getText();
        // In 家常红烧肉做法 the query 做法 sits at characters 5 and 6, so the span overlapping 5..6 is the
        // highlight, expected from 5 to 7.
        ForegroundColorSpan word = title.getSpans(5, 6, ForegroundColorSpan.class)[0];
        assertEquals(a.getResources().getColor(R.color.text_tab2), word.getForegroundColor());
        assertEquals(5, title.getSpanStart(word));
        assertEquals(7, title.getSpanEnd(word));
        keyboardSearch(a, "猫咪");
        waitLoaded(a);
        // 猫咪 is searched again and moves after 做法, giving [旅行, 做法, 猫咪].
        assertEquals(Arrays.asList("旅行", "做法", "猫咪"), stored());
    }

    @Test
    public void emptyQueryWarnsAndEmptyResultShowsEmptyView() {
        SearchActivity a = open();
        // An empty query only shows the toast: no loading dialog, no stored word, and the results
        // panel stays hidden.
        keyboardSearch(a, "");
        assertEquals("请输入搜索词", lastToast());
        assertFalse(a.loadingDialog.isShowing());
        assertTrue(stored().isEmpty());
        assertFalse(shown(a, R.id.ll_search_finish));

        keyboardSearch(a, "没有的词");
        waitLoaded(a);
        assertTrue(results(a).isEmpty());
        // With no data, row 0 of the result list is the empty view carrying tv_hint, not a result
        // row.
        assertEquals("无搜索视频内容", ((TextView) row(a, R.id.recyclerView3, 0).findViewById(R.id.tv_hint)).getText().toString());
    }

    @Test
    public void tapHistoryOrHotWordSearchesItAndClearingTheBoxGoesBack() {
        store("做法");
        SearchActivity a = open();
        click(row(a, R.id.recyclerView, 0));
        waitLoaded(a);
        assertEquals("做法", ((EditText) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("家常红烧肉做法", "快手早餐做法"), texts(a, R.id.recyclerView3));
        // Run twice so clearing the box and searching a hot word again is shown to work on repeat,
        // not just once.
        for (int i = 0; i < 2; i++) {
            click(a.findViewById(R.id.iv_del_key));
            assertEquals("", ((EditText) a.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(shown(a, R.id.ll_history) && shown(a, R.id.ll_hot));
            assertFalse(shown(a, R.id.ll_search_finish));
            // Row 1 of the hot list is 猫咪, whose only result is 猫咪的一天.
            click(row(a, R.id.recyclerView2, 1));
            waitLoaded(a);
            assertEquals(Arrays.asList("猫咪的一天"), texts(a, R.id.recyclerView3));
        }
        click(a.findViewById(R.id.iv_del_key));
        click(row(a, R.id.recyclerView, 0));
        waitLoaded(a);
        // Hot-word taps store their word too, so both words end up in history with 做法 as the
        // newest.
        assertEquals(Arrays.asList("猫咪", "做法"), stored());
    }

    @Test
    public void scrollAppendsNextPageUntilAShortOneAndRefreshLoadsPageOne() {
        SearchActivity a = open();
        click(row(a, R.id.recyclerView2, 0));
        waitLoaded(a);
        // The first hot word, 延时摄影, fills a full first page of 10 results.
        assertEquals(10, results(a).size());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView3);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the last item loads the next page, which adds a single item; a page shorter
        // than 10 ends paging.
        waitUntil(() -> results(a).size() == 11);
        assertEquals("街头延时摄影", results(a).get(10).videoName);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        // After the short page, the last laid-out child is the footer text rather than a result
        // row.
        assertEquals("没有更多数据", ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());

        a.onRefresh();
        // A refresh replaces the appended list with page one again, so the size drops back to 10
        // and the first item returns.
        waitUntil(() -> results(a).size() == 10);
        assertEquals("城市夜景延时摄影", results(a).get(0).videoName);
    }

    @Test
    public void deleteOneHistoryWordThenClearAll() {
        store("a", "b", "c");
        SearchActivity a = open();
        // Row 0 is the newest word, c; its cancel icon deletes just that row from both the
        // database and the list.
        click(row(a, R.id.recyclerView, 0).findViewById(R.id.iv_cancel));
        assertEquals(Arrays.asList("a", "b"), stored());
        assertEquals(Arrays.asList("b", "a"), texts(a, R.id.recyclerView));
        // Clear-all empties both the stored history and the laid-out history rows.
        click(a.findViewById(R.id.iv_del_all));
        assertTrue(stored().isEmpty());
        assertTrue(texts(a, R.id.recyclerView).isEmpty());
    }

    @Test
    public void resultOpensItsVideoAndCancelFinishes() {
        SearchActivity a = open();
        keyboardSearch(a, "猫咪");
        waitLoaded(a);
        click(row(a, R.id.recyclerView3, 0));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ShipingActivity.class.getName(), started.getComponent().getClassName());
        // The started ShipingActivity gets the tapped result's videoId under NID_EXTRA.
        assertEquals(results(a).get(0).videoId, started.getStringExtra(ShipingActivity.NID_EXTRA));
        click(a.findViewById(R.id.tv_cancel));
        assertTrue(a.isFinishing());
    }
}
