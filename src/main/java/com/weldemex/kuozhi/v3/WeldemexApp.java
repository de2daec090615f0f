/*
 * In onCreate the application publishes itself in the static app field, hands itself to Utils,
 * reads host from the school_host string resource and loads token from the "token" preferences
 * file. Fragments add and remove themselves from a listener list, and sendMessage passes a message
 * of a given type to each fragment that asks for it.
 */
package com.weldemex.kuozhi.v3;

import android.app.Application;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageType;
import com.weldemex.kuozhi.clean.bean.WidgetMessage;
import com.weldemex.kuozhi.v3.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import utils.SharedPreferencesUtils;
import utils.Utils;

/**
 * The application: the school's address, the signed-in user's token, and the v3 fragments that
 * listen for messages.
 */
public class WeldemexApp extends Application {

    /**
     * Set in onCreate, so code that runs before the application is created sees null.
     */
    public static WeldemexApp app;

    public String host;
    public String token;

    private final List<BaseFragment> mMsgListeners = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        host = getString(R.string.school_host);
        // Null when no token is stored. AppTestSupport.signIn writes this same file and key and
        // also sets the field, because this read happens only once.
        token = SharedPreferencesUtils.getInstance(this).open("token").getString("token");
    }

    public void registerMsgListener(BaseFragment fragment) {
        mMsgListeners.add(fragment);
    }

    public void unregisterMsgListener(BaseFragment fragment) {
        mMsgListeners.remove(fragment);
    }

    /**
     * Hands the message to each registered fragment whose getMsgTypes() holds its type.
     */
    public void sendMessage(String type) {
        // Walks a copy of the list, so a fragment that registers or unregisters during invoke
        // doesn't disturb the loop.
        for (BaseFragment fragment : new ArrayList<>(mMsgListeners)) {
            for (MessageType msgType : fragment.getMsgTypes()) {
                if (msgType.type.equals(type)) {
                    fragment.invoke(new WidgetMessage(new MessageType(type)));
                    // The break limits each fragment to at most one message per send, even if its
                    // type list repeats the value.
                    break;
                }
            }
        }
    }
}
