// Stand-in for the YouTube Android Player API, written for this project.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** Whether the player service can be used, and if not, why. */
public enum YouTubeInitializationResult {
    SUCCESS(false, "The player is available."),
    SERVICE_MISSING(true, "The YouTube app is not installed."),
    SERVICE_VERSION_UPDATE_REQUIRED(true, "The YouTube app needs an update."),
    SERVICE_DISABLED(true, "The YouTube app is disabled."),
    NETWORK_ERROR(false, "No network connection."),
    INTERNAL_ERROR(false, "The player service failed.");

    private final boolean userRecoverable;
    private final String message;

    YouTubeInitializationResult(boolean userRecoverable, String message) {
        this.userRecoverable = userRecoverable;
        this.message = message;
    }

    /** True when the user can fix it (install, update or enable the YouTube app). */
    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /**
     * A plain dialog that tells the problem. The stand-in has no app store to send the user to, so
     * its button only closes it; requestCode is accepted for the caller's sake.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("YouTube")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
