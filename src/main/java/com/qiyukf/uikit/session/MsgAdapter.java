/*
 * Supplies a message list to an adapter-backed list view, creating a view holder for each new row
 * and reusing it through the row's tag. getView has the holder inflate its layout once and then
 * binds the message on every call. Holders report back through the shared eventListener, which
 * redraws the whole list with notifyDataSetChanged. The list is held by reference, so a caller
 * that changes it must also notify the adapter.
 */
package com.qiyukf.uikit.session;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.protocol.attach.notification.RobotStreamAnswerAttachment;
import com.qiyukf.unicorn.ui.viewholder.bot.MsgViewHolderRobotStreamAnswer;

import java.util.List;

/**
 * The message list. Only robot stream answers have a view holder in this fragment.
 */
public class MsgAdapter extends BaseAdapter {

    /** What view holders tell the list. */
    public interface ViewHolderEventListener {

        /** A row's content changed size or parts; the list binds its rows again. */
        void onContentChanged();
    }

    private final Context context;
    private final List<IMMessage> messages;
    private final ViewHolderEventListener eventListener = new ViewHolderEventListener() {
        @Override
        public void onContentChanged() {
            notifyDataSetChanged();
        }
    };

    public MsgAdapter(Context context, List<IMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with its message when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = getItem(position);
        MsgViewHolderBase holder;
        if (convertView == null) {
            holder = createViewHolder(message);
            convertView = holder.inflate(context, this, parent);
            // The tag is how a recycled row finds its holder again; without it the else branch
            // would get a null holder and fail on bind.
            convertView.setTag(holder);
        } else {
            holder = (MsgViewHolderBase) convertView.getTag();
        }
        holder.bind(message);
        return convertView;
    }

    private static MsgViewHolderBase createViewHolder(IMMessage message) {
        if (message.getAttachment() instanceof RobotStreamAnswerAttachment) {
            return new MsgViewHolderRobotStreamAnswer();
        }
        // Any other attachment type throws, so the list may hold only robot stream answers.
        throw new IllegalArgumentException("no view holder for " + message.getAttachment());
    }
}
