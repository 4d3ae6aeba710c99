/*
 * A numeric keypad view for typing an amount. Each click is routed by the clicked view's String
 * tag to up to three optional sinks: a CodeView, a KeyListener and an EditText that the keypad
 * edits itself. Tag "hide" hides the keypad, "delete" deletes, and any other non-empty tag is a
 * key to insert. On the EditText the keypad allows one decimal point, at most two decimals and a
 * cap of 99999999.99.
 */
package com.galtavel.yingshi.ui.widget.a;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.utils.ToastUtils;

/**
 * All thirteen keys report to onClick on this instance, and any sink left null is skipped.
 */
public class PwdKeyboard extends FrameLayout implements View.OnClickListener {

    private View keyboardView;
    private KeyListener listener;
    private EditText editText;
    private CodeView codeListener;
    /**
     * Read only in show(). True gives the dot key the tag "." so it inserts a point; false gives
     * it an empty tag, so its clicks do nothing until the next show().
     */
    private boolean dotVisible = true;

    public PwdKeyboard(Context context) {
        super(context);
        initViews();
    }

    public void setCodeView(CodeView codeListener) {
        this.codeListener = codeListener;
    }

    public void setEditView(EditText editView) {
        this.editText = editView;
    }

    public PwdKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The view is inflated with no parent, so the layout root's size attributes are dropped;
        // the next line sets match-parent size before adding the view.
        keyboardView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pwd_keyboard, null);
        keyboardView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(keyboardView);
        keyboardView.findViewById(R.id.keyboard_0).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_1).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_2).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_3).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_4).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_5).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_6).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_7).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_8).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_9).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_hide).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_delete).setOnClickListener(this);
        keyboardView.findViewById(R.id.keyboard_dot).setOnClickListener(this);
    }

    public void setIsDotVisible(boolean visible){
        dotVisible = visible;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show(){
        setVisibility(View.VISIBLE);
        if (dotVisible){
            keyboardView.findViewById(R.id.keyboard_dot).setTag(".");
            ((TextView)keyboardView.findViewById(R.id.keyboard_dot)).setText(".");
        }else {
            keyboardView.findViewById(R.id.keyboard_dot).setTag("");
            ((TextView)keyboardView.findViewById(R.id.keyboard_dot)).setText("");
        }
    }

    public void setListener(KeyListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View v)
    {
        // Every key must carry a String tag or none, because a tag of another type makes this cast
        // throw ClassCastException.
        String tag = (String) v.getTag();
        if (tag != null)
        {
            switch (tag) {
                case "hide":
                    hide();
                    break;
                case "delete":
                    if (codeListener != null) {
                        codeListener.deleteCode();
                    }
                    if (listener != null) {
                        listener.onDelete();
                    }
                    if (editText != null) {
                        if (editText.getText().toString().length() > 0) {
                            // Deletes the character before the cursor. For example, "12.5" with
                            // the cursor at 2 becomes "1.5" with the cursor at 1; with the cursor
                            // at 0 and text after it, nothing changes.
                            int cursorPos = editText.getSelectionStart();
                            if (cursorPos != editText.length()) {
                                if (cursorPos != 0) {
                                    Log.e("tag","" + cursorPos);
                                    editText.setText(editText.getText().toString().substring(0, cursorPos-1) + editText.getText().toString().substring(cursorPos));
                                    editText.setSelection(cursorPos - 1);
                                }
                            } else {
                                // With the cursor at the end, the last character is dropped and
                                // the cursor moves to the new end.
                                editText.setText(editText.getText().toString().substring(0, editText.getText().toString().length() - 1));
                                editText.setSelection(editText.length());
                            }
                        }
                    }
                    break;
                default:
                    // An empty tag ends here with no effect, such as the dot key after show() with
                    // dotVisible false.
                    if (!TextUtils.isEmpty(tag)) {
                        if (codeListener != null) {
                            codeListener.addCode(tag);
                        }
                        // Both sinks hear the key before the EditText checks below, so they also
                        // receive keys the EditText rejects, such as a second point or a digit
                        // over the cap.
                        if (listener != null) {
                            listener.onKey(tag);
                        }

                        if (editText != null) {
                            String str = editText.getText().toString();
                            if (tag.equals(".")) {
                                // A point is added only when there is none yet, and always at the
                                // end of the text whatever the cursor position.
                                if (!editText.getText().toString().contains(tag)) {
                                    editText.setText(editText.getText().toString() + tag);
                                    editText.setSelection(editText.length());
                                }
                            } else {
                                // 金额上限
                                if (!TextUtils.isEmpty(str)) {
                                    // The cap is checked on the text with this key added.
                                    if (Double.valueOf("0" + str + tag) > 99999999.99){
                                        // For example, text "99999999" with key "9" parses as
                                        // 999999999, which is over the cap, so the text stays
                                        // unchanged. The leading "0" lets a text such as "."
                                        // parse.
                                        ToastUtils.show(MyApp.getAppContext(),"不能大于规定金额");
                                        return;
                                    }
                                }
                                int cursorPos = editText.getSelectionStart();
                                Log.e("tag","" + cursorPos);
                                // Cursor at the end: the key is appended unless two decimals are
                                // already there.
                                if (cursorPos != editText.length()) {
                                    // The cursor is inside the text here. endPos is the point's
                                    // index and num is the length from the point to the end, point
                                    // included, so num 3 means two decimals: "12.34" gives endPos
                                    // 2 and num 3.
                                    int endPos = 0;
                                    int num = 0;
                                    if(str.contains(".")){
                                        endPos = str.indexOf(".");
                                        num = str.substring(endPos).length();
                                    }
                                    // 已有两位小数时只允许在小数点之前插入
                                    if (num == 3){
                                        // With two decimals, a key is inserted only at or before
                                        // the point. "12.34" with the cursor at 1 and key "7"
                                        // becomes "172.34", while a cursor at 3 or 4 is ignored.
                                        if (cursorPos - endPos < 1)
                                        {
                                            editText.setText(editText.getText().toString().substring(0, cursorPos) + tag + editText.getText().toString().substring(cursorPos));
                                            editText.setSelection(cursorPos + 1);
                                        }
                                    }else{
                                        editText.setText(editText.getText().toString().substring(0, cursorPos) + tag + editText.getText().toString().substring(cursorPos));
                                        editText.setSelection(cursorPos + 1);
                                    }

                                } else if (!str.contains(".") || str.substring(str.indexOf(".")).length() < 3) {
                                    // With the cursor at the end, a digit is appended only when
                                    // there is no point or fewer than two decimals, so "1.23"
                                    // ignores further digits while "1.2" with key "7" becomes
                                    // "1.27".
                                    editText.setText(editText.getText().toString() + tag);
                                    editText.setSelection(editText.length());
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * onKey receives the key's tag, and both callbacks run before the keypad edits its EditText.
     */
    public interface KeyListener {
        void onDelete();

        void onKey(String num);
    }

}
