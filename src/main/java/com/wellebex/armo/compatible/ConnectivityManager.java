package com.wellebex.armo.compatible;

/**
 * Stand-in, for running the SDK outside Android, of the connectivity service that
 * Context.getSystemService(CONNECTIVITY_SERVICE) hands out.
 */
public class ConnectivityManager {
}
