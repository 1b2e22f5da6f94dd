/**
 * Plain mutable record of one table-list entry; slotId is the value a password join request sends.
 */
public final class SeatInfo {
    public byte  slotId;
    public byte  tableId;
    public boolean ready;
    public boolean online;
    public byte  seatIndex;
    public int   coins;
    public String nickname;
}
