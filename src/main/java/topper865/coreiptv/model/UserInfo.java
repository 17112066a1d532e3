/*
 * Plain holder for the account details that sign-in hands to OnSuccessListener.onSuccess alongside
 * the catalog: username and password, creation and expiry times, an enabled flag and a trial
 * value. Each stays null, zero or false until its setter runs.
 */
package topper865.coreiptv.model;

public class UserInfo {
    private String username;
    private String password;
    private long dateCreated;
    private long dateExpire;
    private boolean enabled;
    private int trial;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getDateExpire() {
        return dateExpire;
    }

    public void setDateExpire(long dateExpire) {
        this.dateExpire = dateExpire;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }
}
