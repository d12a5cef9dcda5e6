/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): opens a conversation screen the way
 * the kit does, by an ACTION_VIEW intent for
 * rong://<process name>/conversation/<private|group>?targetId=<id>&title=<title>, which the app's
 * manifest routes to its chat screen. Only the members the app calls.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class RongIM {
    private static RongIM s_instance;

    public static synchronized RongIM getInstance() {
        if (s_instance == null) {
            s_instance = new RongIM();
        }
        return s_instance;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    private static void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().processName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
