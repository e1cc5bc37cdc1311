package com.jalsarix.myungsun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A reader's list of tools: a tap on one runs it through the listener and closes the list.
 */
public class CustomMenu {
    private AlertDialog dialog;

    public CustomMenu(Context context, String[] items, DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).setItems(items, listener).create();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void hide() {
        dialog.dismiss();
    }

    /**
     * anchor is the view the list opens from; the list shows over the screen.
     */
    public void show(View anchor) {
        dialog.show();
    }
}
