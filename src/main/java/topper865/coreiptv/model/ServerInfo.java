/*
 * The domain and port of the server the app talks to, stored as set and read back unchanged.
 */
package topper865.coreiptv.model;

public class ServerInfo {
    private String domain;
    private int port;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
