/*
 * Keeps one process-wide record of the user's subscription order (kind, expiry in milliseconds,
 * auto-renew flag, payment state) and answers whether that order is in a grace period or on
 * account hold. init must run before getInstance, which throws otherwise. getSubscriptionStatus
 * fills the shared fields from a background HTTP request authorised with Basic credentials. The
 * two status checks and the dialog method read those fields against network time, so the checks
 * report false and no dialog shows until a response has set paymentState to 0.
 */
package com.oblalio.colorbynumberandroid.Churn;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.oblalio.colorbynumberandroid.Preferences.ColoringPreferences;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;
import com.oblalio.colorbynumberandroid.UserData;
import com.oblalio.colorbynumberandroid.Utils.NtpTime;
import com.eldatec.libs.core.Cipher;
import com.eldatec.libs.secnet.TFGSecureUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChurnManager {

    private Context context;
    private String kind;
    private long expiryTimeMillis;
    private boolean autoRenewing;
    private int paymentState;

    private static ChurnManager instance;

    /**
     * Creates the single instance only on the first call; later calls keep the first Context and
     * fields. The four assignments set the starting values that getSubscriptionStatus tests before
     * making a request.
     */
    public static void init(Context context) {
        synchronized (ChurnManager.class) {
            if (instance == null) {
                instance = new ChurnManager(context);
                instance.kind = "none";
                instance.autoRenewing = false;
                instance.paymentState = -1;
                instance.expiryTimeMillis = -1;
            }
        }
    }

    /**
     * Locks the same class monitor as init, so a caller sees the fields init assigned.
     */
    public static ChurnManager getInstance() {
        synchronized (ChurnManager.class) {
            if (instance == null) {
                throw new IllegalStateException("Call init() first!");
            }
            return instance;
        }
    }

    private ChurnManager(Context context) {
        this.context = context;
    }

    // Async task so we don't run on UI thread
    public void getSubscriptionStatus() {

        // The user id is appended straight onto the remote-config base URL, with no separator
        // added here.
        final String url = ColoringRemoteConfig.getInstance().getSubscriptionVerifierURL() + UserData.getUserId(context);
        // A request starts only while all four fields still pass the check against the values init
        // gave them; otherwise the call returns without any network work.
        if (kind == "none" && autoRenewing == false && paymentState == -1 && expiryTimeMillis == -1) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URLConnection urlConnection = TFGSecureUrlConnection.getSecureURLConnection(context, url);
                        final byte[] bytes = makeRequest((HttpURLConnection) urlConnection);

                        // The body is parsed as a JSON array and only its first element is used; a
                        // key missing from that element leaves the matching field as it was.
                        final JSONArray r = new JSONArray(new String(bytes));
                        if (r.length() > 0) {
                            final JSONObject orderInfo = (JSONObject) r.get(0);

                            if (orderInfo.has("kind")) {
                                kind = orderInfo.getString("kind");
                            }
                            if (orderInfo.has("expiration_ts")) {
                                expiryTimeMillis = orderInfo.getLong("expiration_ts");
                            }
                            if (orderInfo.has("auto_renewing")) {
                                autoRenewing = orderInfo.getBoolean("auto_renewing");
                            }
                            if (orderInfo.has("payment_state")) {
                                paymentState = orderInfo.getInt("payment_state");
                            }
                        }
                        else {
                            // An empty array puts all four fields back to the init values, so both
                            // status checks return false.
                            kind = "none";
                            expiryTimeMillis = -1;
                            autoRenewing = false;
                            paymentState = -1;
                        }
                    }
                    catch (Exception e) {
                        // Connection, cast, read and JSON errors are only logged; fields assigned
                        // before the failing step keep their new values.
                        Log.d("ChurnManager", "Request failed with error: " + e);
                    }
                }
            }).start();
        }
    }

    /**
     * True when paymentState is 0 and the expiry lies strictly after the current network time.
     * Example: an expiry 60000 ms after now gives true; an expiry equal to now gives false here
     * and in isInAccountHold.
     */
    public boolean isInGracePeriod() {
        final Date today = NtpTime.now();
        // The Timestamp and Date conversions keep the same millisecond value, so the comparison is
        // on expiryTimeMillis itself.
        final Timestamp expiryTimestamp = new Timestamp(expiryTimeMillis);
        final Date expiryDate = new Date(expiryTimestamp.getTime());

        return paymentState == 0 && expiryDate.compareTo(today) > 0;
    }

    /**
     * Shows the dialog only if the grace check passes, the remote-config switch is on and the
     * stored flag is unset. The flag is saved before the dialog is built, so the dialog counts as
     * shown even if showing it fails.
     */
    public void showGracePeriodDialogIfNeeded() {
        if (isInGracePeriod() && ColoringRemoteConfig.getInstance().isGracePeriodEnabled()
                && !ColoringPreferences.getAlreadyShowedGracePeriod(context)) {

            ColoringPreferences.setAlreadyShowedGracePeriod(true, context);

            // The OK button has no listener, so pressing it only closes the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.grace_period_alert_title))
                    .setMessage(context.getString(R.string.grace_period_alert_message))
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Returns the whole response body. Any IOException from the connection or the read reaches the
     * caller, after the connection has been disconnected.
     */
    private byte[] makeRequest(HttpURLConnection urlConnection) throws IOException {
        // The header must be set before getContentLength, which opens the connection; request
        // properties cannot be set once connected.
        urlConnection.setRequestProperty("Authorization", getAuthHeader());
        byte[] byteArray;
        int responseLength = urlConnection.getContentLength();
        // Pre-sizes the buffer from Content-Length when the server sends a positive value; -1
        // (unknown) or 0 falls back to 8192 bytes. The stream still grows past either size.
        ByteArrayOutputStream bout = new ByteArrayOutputStream(responseLength > 0 ? responseLength : 8192);
        BufferedOutputStream out = new BufferedOutputStream(bout);
        byte[] buffer = new byte[1024];
        int n;
        try {
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            while ((n = inputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Flushing pushes the last buffered bytes into bout; without it toByteArray could miss
            // the tail of the body.
            out.flush();
        } finally {
            urlConnection.disconnect();

        }
        byteArray = bout.toByteArray();
        return byteArray;
    }

    /**
     * True only when the remote switch is on, paymentState is 0 and the expiry is strictly before
     * now. Example: an expiry 60000 ms ago gives true.
     */
    public boolean isInAccountHold() {
        if (!ColoringRemoteConfig.getInstance().isAccountHoldEnabled()) {
            return false;
        }

        final Date today = NtpTime.now();
        final Timestamp expiryTimestamp = new Timestamp(expiryTimeMillis);
        final Date expiryDate = new Date(expiryTimestamp.getTime());

        return paymentState == 0 && expiryDate.compareTo(today) < 0;
    }

    /**
     * Builds an HTTP Basic value: the decrypted credential string from remote config, turned into
     * bytes with the platform default charset, Base64-encoded without line breaks and prefixed
     * with "Basic ".
     */
    private String getAuthHeader() {
        String credentials = Cipher.decrypt(ColoringRemoteConfig.getInstance().getCredentialsForSubscriptionVerifier());
        byte[] encoded = Base64.encode(credentials.getBytes(), Base64.NO_WRAP);
        return "Basic " + new String(encoded);
    }

}
