/*
 * A one-line pass-through: the public static method forwards its context and id unchanged and
 * returns CommandHandler's intent as is, and the abstract class holds no state.
 */
package androidx.work.impl.background.systemalarm;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.model.WorkGenerationalId;

/**
 * Lets AlarmHelper reach WorkManager's CommandHandler, whose createDelayMetIntent is
 * package-private: this package is the one place it can be reached from.
 */
public abstract class CommandHandlerBridge {
    public static Intent createDelayMetIntent(Context context, WorkGenerationalId id) {
        return CommandHandler.createDelayMetIntent(context, id);
    }
}
