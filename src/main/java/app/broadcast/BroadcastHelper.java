/*
 * Wraps LocalBroadcastManager so components can send and receive in-process broadcasts by action
 * string. The static send methods need only a Context. An instance built with create holds one
 * context and one BroadcastListener: registerAction and registerActions wrap that listener in
 * receivers, and register records each receiver so unregisterAll can later detach it from the same
 * manager. Call create before registering anything, and pair registration with unregisterAll so
 * receivers do not stay attached.
 */
package app.broadcast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;

public class BroadcastHelper {

    private BroadcastListener listener;
    private Context context;
    /**
     * Receivers registered through this instance. The list is created on the first register call
     * and stays null until then, which unregisterAll checks.
     */
    private ArrayList<BroadcastReceiver> receivers;

    public static BroadcastHelper create(Context context, BroadcastListener listener) {
        BroadcastHelper broadcaster = new BroadcastHelper();
        broadcaster.context = context;
        broadcaster.listener = listener;
        return broadcaster;
    }

    /**
     * Sends one Intent per action, and each one carries the same extras from bundle. With no
     * actions, nothing is sent.
     */
    public static void sendWithExtras(Context context, Bundle bundle, String... actions) {
        for (String action : actions) {
            Intent intent = new Intent(action);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void send(Context context, String... actions) {
        for (String action : actions) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        }
    }

    /**
     * Unregisters each receiver recorded by register, and does nothing if none was ever
     * registered.
     */
    public void unregisterAll() {
        if (receivers != null) {
            for (BroadcastReceiver receiver : receivers) {
                unregister(receiver);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Records the receiver before registering it for exactly one action, so unregisterAll can
     * reach it later.
     */
    public void register(BroadcastReceiver receiver, String action) {
        if (receivers == null) {
            receivers = new ArrayList<>();
        }
        receivers.add(receiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(action));
    }

    public void registerAction(final String action) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is passed on with a null action instead of failing here.
                String intentAction = intent != null ? intent.getAction() : null;
                listener.onBroadcast(intent, intentAction);
            }
        };
        register(receiver, action);
    }

    /**
     * Builds a separate receiver for each action, so each action is registered and recorded on its
     * own.
     */
    public void registerActions(String... actions) {
        for (String action : actions) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String intentAction = intent != null ? intent.getAction() : null;
                    listener.onBroadcast(intent, intentAction);
                }
            };
            register(receiver, action);
        }
    }

    public void unregister(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    public interface BroadcastListener {
        void onBroadcast(Intent intent, String action);
    }

}
