/*
 * Local VPN service that sets the device's DNS server. A START intent closes any existing tunnel
 * and establishes a new one with a single host address and the requested DNS server. STOP, or
 * destruction of the service, closes the tunnel. The static isRunning and activeDns fields expose
 * the current state to other code in the same process.
 */
package com.lanvefen;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.unisrvtvpro.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class DnsVpnService extends VpnService {
    public static boolean isRunning;
    public static String activeDns;
    private ParcelFileDescriptor vpnInterface;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart a service with a null intent; that case takes no action and
        // returns START_NOT_STICKY.
        String action = intent != null ? intent.getAction() : null;
        if ("com.lanvefen.vpn.START".equals(action)) {
            String dns = intent.getStringExtra("com.lanvefen.vpn.DNS_SERVER");
            // Closing first keeps at most one tunnel descriptor open when START arrives while
            // already running.
            closeInterface();
            try {
                // establish() returns null when the app has not been prepared as a VPN, so
                // vpnInterface can be null afterwards.
                vpnInterface = new Builder()
                        .addAddress(InetAddress.getByName("10.111.0.1"), 32)
                        .addDnsServer(InetAddress.getByName(dns))
                        .setSession(getString(R.string.app_name))
                        .establish();
            } catch (UnknownHostException e) {
                // A DNS value that cannot be resolved to an address stops the service.
                stopSelf();
                return START_NOT_STICKY;
            }
            isRunning = true;
            activeDns = dns;
        } else if ("com.lanvefen.vpn.STOP".equals(action)) {
            shutdown();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        shutdown();
        super.onDestroy();
    }

    private void shutdown() {
        closeInterface();
        isRunning = false;
        activeDns = null;
    }

    private void closeInterface() {
        // The null check makes closing repeatable, so shutdown can run from both STOP and
        // onDestroy.
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException ignored) {
            }
            vpnInterface = null;
        }
    }
}
