/*
 * Holds a login name and three permission flags, which are set once in the constructor from fixed
 * login and password pairs and never change afterwards.
 */
package ru.dz.map_tracker;

public class AccessRights {
    private final String login;
    private boolean loggedIn = false;
    private boolean root = false;
    private boolean actor = false;
    
    /**
     * The no-argument form stays logged out and has no rights.
     */
    public AccessRights() {
	login = "(null)";
    }
    
    public AccessRights(String login, String password) {
	
	this.login = login;
	
	// Each accepted pair needs the login equal to the password. watch only logs in, demo adds
	// actor, and root adds actor and root. Any other pair keeps the login but leaves every flag
	// false.
	if( "watch".equals(password) && "watch".equals(login) ) {
	    loggedIn = true;
	    return;
	}
	if( "demo".equals(password) && "demo".equals(login) ) {
	    loggedIn = true;
	    actor = true;
	    return;
	}
	
	if( "root".equals(password) && "root".equals(login) ) {
	    loggedIn = true;
	    root = true;
	    actor = true;
	    return;
	}
    }

    public boolean isLoggedIn() {
	return loggedIn;
    }

    public boolean isRoot() {
	return root;
    }

    public boolean isActor() {
	return actor;
    }

    public String getLogin() {
        return login;
    }
    
    @Override
    public String toString()
    {
        // Always starts with observation, then adds control for an actor and configuration for
        // root.
        return "наблюдение"
                + (actor ? ", управление" : "")
                + (root  ? ", конфигурация": "");
    }
}
