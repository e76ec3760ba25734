/*
 * Holds one gift notification; TorvaTecImpl.sendTorvaTec passes its three fields to the listener.
 */
package app.torvatec.data;

public class TorvaTecData {
    public String giftId;
    public long timestamp;
    public String extraData;
}
