/*
 * Handler on FileLogger's log thread that writes queued messages to FileLogger's current print
 * stream. A String is printed as a line and an Exception as a stack trace; other objects are
 * ignored.
 */
package com.baidu.appx.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.PrintStream;

final class LogHandler extends Handler {
    final FileLogger owner;

    LogHandler(FileLogger fileLogger, Looper looper) {
        super(looper);
        this.owner = fileLogger;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (String.class.isInstance(msg.obj)) {
            String strMessage = (String) msg.obj;
            PrintStream ps = owner.getPrintStream();
            ps.println(strMessage);
        } else {
            if (Exception.class.isInstance(msg.obj)) {
                Exception e = (Exception) msg.obj;
                e.printStackTrace(owner.getPrintStream());
            }
        }
    }
}
