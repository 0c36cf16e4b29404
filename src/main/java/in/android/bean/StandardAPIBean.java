/*
 * Holds a public id and snd String, each also reachable through a plain getter and setter.
 */
package in.android.bean;

public class StandardAPIBean {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String snd;
}
