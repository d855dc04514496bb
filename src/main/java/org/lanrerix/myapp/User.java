/*
 * Holds one history row's year, club and appearance count as the strings read from the database
 * cursor, with read-only getters.
 */
package org.lanrerix.myapp;

public class User {


    private String Year;
    private String Club;
    private String Apps;

    public User(String Year, String Club, String Apps){
        this.Year = Year;
        this.Club = Club;
        this.Apps = Apps;
    }

    public String getYear() {
        return Year;
    }
    public String getClub() {
        return Club;
    }
    public String getApps() {
        return Apps;
    }

}
