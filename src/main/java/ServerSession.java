/*
 * Static handlers turn server replies into screen changes: room, table, ranking, friend,
 * inventory, avatar and info lists each close any menu, load their screen and show it. It also
 * downloads the server address over HTTP, keeps it in a record store for loadSavedServerIp and
 * connects to it. Friend add and delete results, coin updates, chat messages and notices become
 * messages, overlays or refresh requests. Two instance methods send the registration SMS and show
 * a confirm dialog with platform-request and dismiss actions.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class ServerSession {

	/**
	 * Set after the first successful download and connect; later calls of fetchServerIpList skip
	 * the download and go straight to the failure message.
	 */
	private static boolean ipLoaded;

	static {
		new ServerSession();
	}

	public static String loadSavedServerIp() {
		byte[] data;
		if ((data = readRecord("TLIP")) == null) {
			return null;
		}
		return new String(data);
	}

	/**
	 * Opens the store named "vt" plus the suffix without creating it and returns record 1; any
	 * failure, including a missing store, yields null after a best-effort close.
	 */
	private static byte[] readRecord(String str) {
		RecordStore rs = null;
		try {
			byte[] record = (rs = RecordStore.openRecordStore(new StringBuffer("vt").append(str).toString(), false))
					.getRecord(1);
			rs.closeRecordStore();
			return record;
		} catch (Exception e) {
			try {
				rs.closeRecordStore();
			} catch (Exception e2) {
			}
			return null;
		}
	}

	/**
	 * Downloads a host:port text, saves it where loadSavedServerIp reads it and connects the
	 * network client; every path that does not reach the connect ends in the failure message
	 * below.
	 */
	public static void fetchServerIpList() {
		if (!ipLoaded) {
			try {
				Display.messageBox.lines[0] = "Đổi địa chỉ";
				System.out.println("http://ipserver.example/srvip/mini.txt");
				HttpConnection connection;
				(connection = (HttpConnection) Connector.open("http://ipserver.example/srvip/mini.txt")).setRequestMethod("GET");
				connection.setRequestProperty("Content-Type", "//text plain");
				connection.setRequestProperty("Connection", "close");
				if (connection.getResponseCode() == 200) {
					String s = "";
					InputStream inputstream = ((InputConnection) connection).openInputStream();
					int len;
					// The body may come in several pieces, and without a length it runs to the end
					// of the stream.
					if ((len = (int) ((ContentConnection) connection).getLength()) != -1) {
						// With a known length, exactly that many bytes are read and decoded with
						// the default encoding.
						byte[] b = new byte[len];
						new DataInputStream(inputstream).readFully(b);
						s = new String(b);
					} else {
						int c;
						while ((c = inputstream.read()) != -1) {
							// Each byte becomes one char, so multi-byte characters are not
							// combined on this path.
							s += (char) c;
						}
					}
					System.out.println(new StringBuffer("New ip: ").append(s).toString());
					// remember the "host:port" address for later sessions
					byte[] bytes = s.getBytes();
					String str = "TLIP";
					try {
						RecordStore rs;
						// The store is opened with create enabled; record 1 is overwritten when
						// present, otherwise added as the first record.
						if ((rs = RecordStore.openRecordStore(new StringBuffer("vt").append(str).toString(), true))
								.getNumRecords() > 0) {
							rs.setRecord(1, bytes, 0, bytes.length);
						} else {
							rs.addRecord(bytes, 0, bytes.length);
						}
						rs.closeRecordStore();
					} catch (Exception exception) {
					}
					int colon;
					// Splits at the first colon: a body "name:5000" gives host "name" and port
					// 5000.
					String host = s.substring(0, colon = s.indexOf(":"));
					String port = s.substring(colon + 1);
					Display.messageBox.lines[0] = "Kết nối lại..";
					NetworkClient.getInstance().connect(host, Integer.parseInt(port));
					ipLoaded = true;
					return;
				}
			} catch (Exception exception) {
				// an address without a colon or a number after it fails like a lost connection
				exception.printStackTrace();
			}
		}
		// Reached when already loaded, on a non-200 reply or after an exception; the sender is
		// cleared only when no connection is up.
		if (!NetworkClient.getInstance().connected) {
			NetworkClient.getSender(NetworkClient.getInstance()).clear();
		}
		Display.showMessage("Kết nối thất bại. Xin kiểm tra đường truyền.");
	}

	public static void reconnectServer() {
		Display.closeDialog();
	}

	public static void checkServerStatus() {
		// Only outside the login screen: warn, switch straight to the login screen and reset the
		// card table if one exists; the menu is hidden in every case.
		if (Display.currentScreen != Display.loginScreen) {
			Display.showMessage("Máy chủ tắt hoặc mất sóng.");
			Display.currentScreen = Display.loginScreen;
			if (CardTable.getInstance() != null) {
				CardTable.getInstance().reset();
			}
		}
		Display.menu.visible = false;
	}

	public static void showAlert(String str) {
		Display.notify(str, true);
	}

	public static void applyLoginState() {
		// The username goes to the player and, with the password, to CardImages under fixed keys;
		// sessionCount grows by one per applied login.
		GameMidlet.player.setName(Display.loginScreen.usernameField.getText());
		CardImages.put("caroun", Display.loginScreen.usernameField.getText());
		CardImages.put("caropass", Display.loginScreen.passwordField.getText());
		Display.sessionCount++;
		Display.closeMenu();
		Display.mainMenu.show();
	}

	public static void showRoomList(Vector list) {
		Display.closeMenu();
		Config.getInstance().setRooms(list);
		Config.getInstance().show();
	}

	public static void showTableList(byte kind, Vector list) {
		Display.closeMenu();
		// The kind is set before setTables, and the background is rebuilt before show.
		TableListScreen.getInstance().tableKind = kind;
		TableListScreen.getInstance().setTables(list);
		GameScreen.buildBackground();
		TableListScreen.getInstance().show();
	}

	public static void showRichestList(int page, Vector list) {
		Display.closeMenu();
		Display.listScreen.reset();
		Display.listScreen.page = page;
		// When the list screen is already showing, its existing parent is kept, so leaving it does
		// not lead back to itself.
		if (Display.currentScreen != Display.listScreen) {
			// Mode 0 here, 1 in showBestPlayerList and 2 in showFriendList.
			Display.listScreen.showList(0, list, Display.currentScreen);
		} else {
			Display.listScreen.showList(0, list, Display.listScreen.parent);
		}
		Display.listScreen.show();
	}

	public static void showBestPlayerList(int page, Vector list) {
		Display.closeMenu();
		Display.listScreen.reset();
		Display.listScreen.page = page;
		if (Display.currentScreen != Display.listScreen) {
			Display.listScreen.showList(1, list, Display.currentScreen);
		} else {
			Display.listScreen.showList(1, list, Display.listScreen.parent);
		}
		Display.listScreen.show();
	}

	public final void confirmGameId(String gameId, boolean valid, String str, String smsNumber) {
		if (!valid) {
			Display.showMessage("Game ID này đã bị người khác sử dụng. Xin chọn Game ID khác.");
			return;
		}
		GameMidlet.sendSms(new StringBuffer(String.valueOf(str)).append(gameId).append(" ")
				.append(Display.loginScreen.passwordField.getText()).toString(),
				new StringBuffer("sms://").append(smsNumber).toString(), new RegisterSuccessAction(this,
						str, gameId, smsNumber),
				new RegisterFailedAction(this));
	}

	public static void showFriendList(Vector list) {
		Display.closeMenu();
		if (Display.currentScreen != Display.listScreen) {
			Display.listScreen.showList(2, list, Display.currentScreen);
		} else {
			// Already on the list screen, the main menu becomes the parent instead.
			Display.listScreen.showList(2, list, Display.mainMenu);
		}
		Display.listScreen.show();
	}

	public static void findFriend(Vector list) {
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				PlayerSlot slot;
				// Exact, case-sensitive match against the dialog text; only the first match is
				// added.
				if ((slot = (PlayerSlot) list.elementAt(i)).name.equals(Display.dialog.box.getText())) {
					Display.showStatus(new StringBuffer("Đang thêm ").append(slot.name).toString());
					Server.getInstance().addFriend(slot.id);
					return;
				}
			}
		}
		Display.showMessage("Không tìm thấy nick bạn vừa nhập");
	}

	public static void onAddFriendResult(byte result) {
		// 0 means success, 2 the friend limit, and any other value that the friend already exists.
		if (result == 0) {
			Display.showMessage("Đã thêm bạn");
			// The friend list is fetched again only when it is the list on screen.
			if (Display.currentScreen == Display.listScreen && Display.listScreen.mode == 2) {
				Server.getInstance().requestFriends();
				return;
			}
		} else {
			if (result == 2) {
				Display.showMessage("Bạn đã có quá nhiều bạn.");
				return;
			}
			Display.showMessage("Không thể thêm vì đã có sẵn.");
		}
	}

	public static void onDeleteFriendResult(byte result) {
		if (result == 0) {
			Display.showMessage("Xóa bạn thành công.");
			System.out.println("DELETE OK");
			Server.getInstance().requestFriends();
			return;
		}
		Display.showMessage("Không thể xóa người này.");
	}

	public static void addChatMessage(ChatEntry vMessage) {
		if (Display.currentScreen != Display.messageScreen) {
			// Each message that arrives away from the message screen raises the badge count and
			// appends the badge to overlays again.
			Display.badge.count++;
			MessageBadge badge;
			Display.overlays.addElement(badge = Display.badge);
		}
		// Newest first; maxScroll grows by 40 per message, e.g. 10 messages on a 300-pixel screen
		// give 400 - 200 = 200.
		Display.messageScreen.messages.insertElementAt(vMessage, 0);
		MessageScreen screen;
		(screen = Display.messageScreen).maxScroll = screen.messages.size() * 40
				- (Display.screenHeight - 100);
		if (Display.currentScreen == CardTable.getInstance()) {
			CardTable.getInstance().showMessage(vMessage.senderId, vMessage.text);
		}
	}

	public static void showInventory(Profile dt) {
		Display.closeMenu();
		Display.profileScreen.setProfile(dt);
		Display.profileScreen.show();
	}

	public static void applyAvatarImage(TableInfo info) {
		CardImages.add(info);
		// Image.createImage throws IllegalArgumentException when info.data is not a supported
		// image.
		CardImages.get(info.id).image = Image.createImage(info.data, 0, info.data.length);
	}

	public static void showAvatarShop(Vector list) {
		Display.closeMenu();
		Display.avatarShop.setItems(list);
		Display.avatarShop.selectedIndex = 0;
		Display.avatarShop.show();
	}

	public static void onAvatarBought(short s) {
		Display.showMessage("Đã mua thành công Avatar");
		// The price comes from the shop's current list, so an id missing from it deducts 0.
		GameMidlet.player.seatIndex = s;
		GameMidlet.player.coins -= Display.avatarShop.getPriceById(s);
	}

	public static void showInfoList(Vector list) {
		Display.closeMenu();
		Display.infoScreen.setMethods(list);
		Display.infoScreen.show();
	}

	public static void addNotice(String str) {
		Display.banner.setText(str);
		ScrollingBanner notice;
		Display.overlays.addElement(notice = Display.banner);
	}

	public static void showNotice(String msg) {
		Display.showMessage(msg);
	}

	public final void showConfirmDialog(String str, String str1) {
		PlatformRequestAction okAction;
		// OK and the middle key share one PlatformRequestAction for str1; Close runs
		// DismissAction2.
		Display.messageBox.show(str, new DialogButton("OK", okAction = new PlatformRequestAction(this, str1)),
				new DialogButton("", okAction), new DialogButton("Đóng", new DismissAction2(this)));
		Display.activeDialog = Display.messageBox;
	}

	public static void onRoomTypeSelected(byte b) {
		// Codes 2, 3 and 7 set both titles and the packet handler in GameContext; any other code
		// returns before rooms are requested.
		switch (b) {
		case 2:
			TableListScreen.getInstance().roomType = 1;
			TableListScreen.getInstance().title = "PHÒNG BINH";
			Config.getInstance().title = "PHÒNG BINH";
			GameContext.getInstance().screen = BinhPacketHandler.instance;
			break;
		case 3:
			TableListScreen.getInstance().roomType = 1;
			TableListScreen.getInstance().title = "PHÒNG TIẾN LÊN";
			Config.getInstance().title = "PHÒNG TIẾN LÊN";
			GameContext.getInstance().screen = PacketDispatcher.instance;
			break;
		case 7:
			TableListScreen.getInstance().roomType = 1;
			TableListScreen.getInstance().title = "PHÒNG PHỎM";
			Config.getInstance().title = "PHÒNG PHỎM";
			GameContext.getInstance().screen = PhomPacketHandler.instance;
			break;
		default:
			return;
		}
		Server.getInstance().requestRooms();
		Config.getInstance().slideIn();
		Display.showStatus("Lấy danh sách phòng..");
	}

	public static void showWarning(String str) {
		Display.notify(str, true);
	}

	public static void updateCoins(int coins, String message) {
		GameMidlet.player.coins = coins;
		// Coins update either way; the message is skipped while a dialog is active.
		if (Display.activeDialog == null) {
			Display.showMessage(message);
		}
	}
}
