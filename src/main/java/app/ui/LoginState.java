/*
 * Mutable holder for the login screen's server list and the server currently being tried.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class LoginState {
    public String currentDns;
    public List<String> dnsList = new ArrayList<>();
}
