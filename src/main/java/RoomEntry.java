/**
 * One row of the room list (packet 6): a room number in state, its level in value and its
 * occupancy 0..2 in count. A state of -1 marks the header row of a level.
 */
public final class RoomEntry {
	public byte state;
	public byte value;
	public byte count;

	public RoomEntry() {
	}

	/**
	 * The third argument stands for the third byte of a wire record, which the list does not use.
	 */
	public RoomEntry(byte state, byte count, byte reserved, byte value) {
		this.state = state;
		this.count = count;
		this.value = value;
	}
}
