package ru.dz.map_tracker.db;

/** Parameters to connect to a database */
public class DbParameters 
{
    /**
     * Set once in the constructor and never changed.
     */
    private final String connect;
    private final String userName;
    private final String password;

    public DbParameters(String dbConnect, String dbUserName, String dbPassword) 
    {
        this.connect = dbConnect;
        this.userName = dbUserName;
        this.password = dbPassword;
    }

    public String getConnectString() 
    {
        return connect;
    }

    public String getUserName() 
    {
        return userName;
    }

    public String getPassword() 
    {
        return password;
    }

    /** Do I have the data to try to connect? */
    public boolean isValid()
    {
        // Only the connect string is checked, so user name and password may be blank. A null
        // connect string throws NullPointerException here.
        return !getConnectString().isBlank();
    }
}
