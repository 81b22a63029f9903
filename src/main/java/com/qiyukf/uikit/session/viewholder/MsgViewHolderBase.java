package com.qiyukf.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.session.MsgAdapter;
import com.qiyukf.unicorn.R;

/**
 * Shows one kind of message in the message list. The adapter inflates a holder's layout once and
 * binds it to a message each time the row is shown.
 */
public abstract class MsgViewHolderBase {

    protected Context context;
    protected IMMessage message;
    private MsgAdapter adapter;
    private View view;

    protected abstract int getContentResId();

    /** Looks up the views of the inflated layout. */
    protected abstract void inflateContentView();

    /** Shows {@link #message} in the views. */
    protected abstract void bindContentView();

    /**
     * Called once per row; attachToRoot is false because the list adds the row itself.
     */
    public View inflate(Context context, MsgAdapter adapter, ViewGroup parent) {
        this.context = context;
        this.adapter = adapter;
        view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
        // Runs after view is set, so findView works inside it.
        inflateContentView();
        return view;
    }

    public void bind(IMMessage message) {
        // The message is set first so isReceivedMessage and bindContentView see the current one.
        this.message = message;
        if (isReceivedMessage()) {
            // A resource of 0 clears the background.
            view.setBackgroundResource(leftBackground());
        }
        bindContentView();
    }

    protected View findView(int id) {
        return view.findViewById(id);
    }

    /**
     * Same lookup as findView, under the View method's name.
     */
    protected View findViewById(int id) {
        return findView(id);
    }

    /**
     * The background of a received message's row, 0 for none.
     */
    protected int leftBackground() {
        return R.drawable.ysf_message_bubble;
    }

    protected boolean isReceivedMessage() {
        // Only valid after bind has set the message.
        return message.isIncoming();
    }

    /** Puts the bubble behind the given part of the content. */
    protected void setContentBackground(View content) {
        content.setBackgroundResource(R.drawable.ysf_message_bubble);
    }

    protected MsgAdapter getAdapter() {
        return adapter;
    }
}
