/*
 * Builds the notification frames for an incoming call, an SMS or a third-party app message as
 * lists of 20-byte arrays. Each frame holds the 0xc2 head byte, a message-type byte, the payload
 * length, the total frame count written in the header, the 1-based frame index and a kind byte (1
 * contact name, 0 phone number, 2 message body), followed by up to 14 payload bytes from offset 6.
 * Text is encoded as UTF-8 and sliced into 14-byte pieces. getNickByte cuts names to a byte limit
 * and drops a trailing character that the cut split, and the builders call it before slicing. The
 * multi-frame builders take their frame limits from the settings object and return a new list on
 * each call.
 */
package com.evmero.protocol.util;

import static com.evmero.protocol.util.VpBleByteUtil.byte2HexForShow;
import static com.evmero.protocol.util.VpBleByteUtil.loUint16;

import android.text.TextUtils;

import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class VpContentUtil {

	/**
	 * Written to byte 0 of every frame built here.
	 */
	private static final byte MSGHEAD = (byte) 0xc2;
	/**
	 * 14 is the 20-byte frame minus the six header bytes, so a payload copied at offset 6 ends
	 * exactly at the end of the frame.
	 */
	private static final int ONE_PACKAGE_CONNECT_LENGHT = 14;// 一包可以容纳的字节
	/**
	 * Byte limit for a name or number that must fit in a single frame, leaving two of the 14
	 * payload bytes unused.
	 */
	private static final int NICKNAME_LENGHT = 12;// 一行的字节

	/**
	 * 判断过来的消息是否包含有联系人姓名，如果有优先显示联系人的姓名，没有显示电话号码
	 */
	public static boolean isHaveContact(String name) {
		// A null or empty name counts as no contact, so callers fall back to the phone number and
		// write kind 0 instead of 1.
		return (!TextUtils.isEmpty(name));
	}

	/**
	 * 获取电话处理的内容，只按一个包处理
	 */
	public static List<byte[]> getPhoneOneByte(ContentPhoneSetting call)
			throws Exception {
		List<byte[]> list = new ArrayList<byte[]>();
		boolean isHaveContract = isHaveContact(call.getContactName());
		String showString = "";
		if (isHaveContract) {
			showString = call.getContactName();
		} else {
			showString = call.getContectPhoneNumber();
		}
		// getNickByte cuts the text to at most 12 bytes, so the copy at offset 6 stays inside the
		// 20-byte frame.
		byte[] nickNameByte = getNickByte(showString, NICKNAME_LENGHT);
		int byteLenght = nickNameByte.length;
		byte[] cmdByte = new byte[20];
		cmdByte[0] = MSGHEAD;
		cmdByte[1] = 0;
		// Byte 2 carries the payload length, and bytes 3 and 4 both set to 1 mark this as frame 1
		// of 1.
		cmdByte[2] = loUint16((short) byteLenght);
		cmdByte[3] = loUint16((short) 1);
		cmdByte[4] = loUint16((short) 1);
		if (isHaveContract) {
			cmdByte[5] = 1;
		} else {
			cmdByte[5] = 0;
		}
		VPLogger.i(
				"最终发送内容[byte]：" + byte2HexForShow(nickNameByte));
		VPLogger.i(
				"最终发送内容[byte],byteLenght：" + byteLenght);
		System.arraycopy(nickNameByte, 0, cmdByte, 6, byteLenght);
		list.add(cmdByte);
		return list;

	}

	/**
	 * 获取电话处理后的内容，可能有多个包，因为有超出一个包的长度
	 */
	public static List<byte[]> getPhoneListByte(ContentPhoneSetting call)
			throws UnsupportedEncodingException {
		boolean isHaveContract = isHaveContact(call.getContactName());
		String showString = "";
		if (isHaveContract) {
			showString = call.getContactName();
		} else {
			showString = call.getContectPhoneNumber();
		}
		int nickNameTitleNumber = call.getContactLength();
		// The whole name or number is encoded without a byte limit and then sliced into frames.
		byte[] nickNameByte = showString.getBytes("UTF-8");
		int byteLenght = nickNameByte.length;
		// Ceiling division: 30 bytes give 30/14 = 2, the remainder 2 adds one, so 3 frames.
		int allPackage = byteLenght / ONE_PACKAGE_CONNECT_LENGHT;
		if (byteLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
			allPackage++;
		}
		// The count written into byte 3 is the smaller of the computed frame count and
		// getContactLength, but the loop below still builds all allPackage frames.
		if (allPackage <= nickNameTitleNumber) {
			nickNameTitleNumber = allPackage;
		}

		VPLogger.i(
				"cmdlist->" + showString + ",byteLenght=" + byteLenght
						+ ",allPackage=" + allPackage + ",content="
						+ byte2HexForShow(nickNameByte));

		List<byte[]> listByte = new ArrayList<byte[]>(allPackage);
		for (int i = 1; i <= allPackage; i++) {
			byte[] cmdByte = new byte[20];
			cmdByte[0] = MSGHEAD;
			cmdByte[1] = 0;
			cmdByte[3] = loUint16((short) nickNameTitleNumber);
			cmdByte[4] = loUint16((short) i);
			if (isHaveContract) {
				cmdByte[5] = 1;
			} else {
				cmdByte[5] = 0;
			}
			if (i == allPackage) {
				// The last frame carries the remainder; for 30 bytes, frame 3 starts at offset 28
				// and holds 2 bytes. An empty string gives zero frames and an empty list.
				int lastPackage = byteLenght - (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT;
				cmdByte[2] = loUint16((short) lastPackage);
				int lenght = loUint16((short) lastPackage);
				System.arraycopy(nickNameByte, (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6, lenght);
			} else {
				cmdByte[2] = loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
				System.arraycopy(nickNameByte, (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6,
						ONE_PACKAGE_CONNECT_LENGHT);
			}
			listByte.add(cmdByte);
		}

		return listByte;
	}

	/**
	 * 获取第三方app的消息
	 */
	public static List<byte[]> getSocailListByte(ContentSocailSetting soicail)
			throws Exception {

		// getAllLength caps the frame count written in the header, and getContactLength sets the
		// byte budget for the title.
		int nickNameTitleNumber = soicail.getAllLength();
		int MAX_SEND_PACKAGE = soicail.getContactLength();
		byte WECHAT = soicail.geteSocailMsg().getValue();
		String title = soicail.getTitle();
		String content = soicail.getContent();
		StringBuilder showString = new StringBuilder();
		// With no contact budget the title is cut to 12 bytes, otherwise to 14 bytes per allowed
		// frame, before ":" and the content are appended.
		if (MAX_SEND_PACKAGE == 0) {
			title = VpContentUtil.getNickString(title, NICKNAME_LENGHT);
		} else {
			title = VpContentUtil.getNickString(title,
					ONE_PACKAGE_CONNECT_LENGHT * MAX_SEND_PACKAGE);
		}
		showString.append(title);
		showString.append(":");
		showString.append(content.toString());

		// For example, title "Tom" and content "hello world" give "Tom:hello world", 15 bytes,
		// which becomes frames of 14 and 1 bytes.
		byte[] nickNameByte = showString.toString().getBytes("UTF-8");

		int byteLenght = nickNameByte.length;
		int allPackage = byteLenght / ONE_PACKAGE_CONNECT_LENGHT;
		if (byteLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
			allPackage++;
		}
		// 包头中的总包数不超过设置的总包数，实际仍按全部内容分包
		int sendPackage = allPackage;
		if (allPackage > nickNameTitleNumber) {
			sendPackage = nickNameTitleNumber;
		}
		List<byte[]> listByte = new ArrayList<byte[]>(allPackage);
		for (int i = 1; i <= allPackage; i++) {
			byte[] cmdByte = new byte[20];
			cmdByte[0] = MSGHEAD;
			// Byte 1 carries the app's enum value, and byte 5 is always 2 because title and body
			// travel together as one text.
			cmdByte[1] = WECHAT;
			cmdByte[3] = loUint16((short) sendPackage);
			cmdByte[4] = loUint16((short) i);
			cmdByte[5] = 2;
			if (i == allPackage) {
				int lastPackage = byteLenght - (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT;
				cmdByte[2] = loUint16((short) lastPackage);
				int lenght = loUint16((short) lastPackage);
				System.arraycopy(nickNameByte, (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6, lenght);
			} else {
				cmdByte[2] = loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
				System.arraycopy(nickNameByte, (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6,
						ONE_PACKAGE_CONNECT_LENGHT);
			}
			listByte.add(cmdByte);
		}
		return listByte;
	}

	/**
	 * 获取短信处理的内容，可能有一个包，也可能多个包，处理逻辑是一包
	 */
	public static List<byte[]> getSmsOneByte(ContentSmsSetting sms)
			throws Exception {
		boolean isSetHaveContactName = isHaveContact(sms.getContactName());
		String showString = "";
		if (isSetHaveContactName) {
			showString = sms.getContactName();
		} else {
			showString = sms.getContectPhoneNumber();
		}
		// A single space replaces an empty name and number, so the first frame always has at least
		// one payload byte.
		if (TextUtils.isEmpty(showString)) {
			showString = " ";
		}
		String content = sms.getContent();// 需要发送的内容
		int MAX_SEND_PACKAGE = sms.getAllLength();

		// The name or number occupies frame 1 on its own and is cut to 12 bytes. The body starts
		// in frame 2.
		byte[] nickNameByte = getNickByte(showString, NICKNAME_LENGHT);
		int byteTitleLenght = nickNameByte.length;

		// 对于短信内容来讲要换种方式处理
		byte[] nickNameContentByte = content.getBytes("UTF-8");
		int byteContentLenght = nickNameContentByte.length;
		// 第一包用来显示姓名
		int allPackage = byteContentLenght / ONE_PACKAGE_CONNECT_LENGHT + 1;
		// 是否需要补一包
		if (byteContentLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
			allPackage++;
		}
		// The header count is the smaller of getAllLength and the computed count, while every body
		// frame is still built.
		if (allPackage <= MAX_SEND_PACKAGE) {
			MAX_SEND_PACKAGE = allPackage;
		}
		VPLogger.i("cmdlist->byteTitleLenght="
				+ byteTitleLenght + ",byteContentLenght=" + byteContentLenght
				+ ",allPackage=" + allPackage);
		VPLogger.i("cmdlist->byteTitle="
				+ showString + ",byteTitleArray="
				+ byte2HexForShow(nickNameByte));
		VPLogger.i("cmdlist->byteContent="
				+ content + ",byteContentArray="
				+ byte2HexForShow(nickNameContentByte));

		List<byte[]> listByte = new ArrayList<byte[]>(allPackage);
		for (int i = 1; i <= allPackage; i++) {
			byte[] cmdByte = new byte[20];
			cmdByte[0] = MSGHEAD;
			cmdByte[1] = 1;
			cmdByte[3] = loUint16((short) MAX_SEND_PACKAGE);
			cmdByte[4] = loUint16((short) i);
			cmdByte[5] = 2;
			// Frame 1 carries the name bytes and kind 1 or 0. Every later frame is body text with
			// kind 2.
			if (i == 1) {
				if (isSetHaveContactName) {
					cmdByte[5] = 1;
				} else {
					cmdByte[5] = 0;
				}
				cmdByte[2] = loUint16((short) byteTitleLenght);
				System.arraycopy(nickNameByte, 0, cmdByte, 6, byteTitleLenght);
			} else if (i == allPackage) {
				// Body frames begin at index 2, so frame i reads from offset (i-2)*14. A 20-byte
				// body gives 3 frames: name, 14 bytes, then 20-14 = 6 bytes. An empty body gives
				// only the name frame.
				int lastPackage = byteContentLenght
						- (i - 2) * ONE_PACKAGE_CONNECT_LENGHT;
				cmdByte[2] = loUint16((short) lastPackage);
				int lenght = loUint16((short) lastPackage);
				System.arraycopy(nickNameContentByte, (i - 2)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6, lenght);

			} else {
				System.arraycopy(nickNameContentByte, (i - 2)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6,
						ONE_PACKAGE_CONNECT_LENGHT);
				cmdByte[2] = loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
			}

			listByte.add(cmdByte);

		}

		return listByte;
	}

	/**
	 * 获取短信处理的内容，可能有一个包，也可能多个包，处理逻辑是多包
	 */
	public static List<byte[]> getSmsListByte(ContentSmsSetting sms)
			throws Exception {
		VPLogger.i("contentSmsSetting=" + sms.toString());
		// Unlike getSmsOneByte, the name may take several frames, up to getContactLength, and
		// getAllLength caps the total.
		int MAX_SEND_PACKAGE = sms.getContactLength();// 联系人最多占用的行数，剩下的可以给短信内容使用
		int sendAllPackage = sms.getAllLength();
		boolean isSetHaveContactName = isHaveContact(sms.getContactName());
		String showString = "";
		if (isSetHaveContactName) {
			showString = sms.getContactName();
		} else {
			showString = sms.getContectPhoneNumber();
		}
		if (TextUtils.isEmpty(showString)) {
			showString = " ";
		}
		String content = sms.getContent();// 需要发送的内容
		VPLogger.i(
				"***************************************");
		VPLogger.i("nickNameTitleNumber="
				+ MAX_SEND_PACKAGE);
		VPLogger
				.i("MAX_SEND_PACKAGE="
						+ sendAllPackage);
		VPLogger.i("isHaveContactName="
				+ isSetHaveContactName);
		VPLogger.i("title=" + showString);
		VPLogger.i("content=" + content);
		VPLogger.i(
				"***************************************");
		// The name is cut to 14 bytes per allowed name frame, then split into titlePackage frames,
		// never more than MAX_SEND_PACKAGE.
		byte[] nickNameByte = getNickByte(showString, MAX_SEND_PACKAGE
				* ONE_PACKAGE_CONNECT_LENGHT);
		int byteTitleLenght = nickNameByte.length;
		int titlePackage = byteTitleLenght / ONE_PACKAGE_CONNECT_LENGHT;// 标题所占用的包数
		if (byteTitleLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
			titlePackage++;
		}
		if (titlePackage > MAX_SEND_PACKAGE) {
			titlePackage = MAX_SEND_PACKAGE;
		}

		VPLogger
				.i("titlePackage=" + titlePackage);
		VPLogger.i("ti=" + new String(nickNameByte, "UTF-8"));

		int contentPackage = 0;
		// 对于短信内容来讲要换种方式处理
		byte[] nickNameContentByte = content.getBytes("UTF-8");
		int byteContentLenght = nickNameContentByte.length;
		contentPackage = byteContentLenght / ONE_PACKAGE_CONNECT_LENGHT;
		// 是否需要补一包
		if (byteContentLenght % ONE_PACKAGE_CONNECT_LENGHT != 0) {
			contentPackage++;
		}
		VPLogger.i("contentPackage=" + contentPackage);
		int allPackage = titlePackage;
		allPackage += contentPackage;
		// The total is the name and body frames capped at getAllLength, but never fewer than the
		// name frames, so the name is never dropped to satisfy the cap.
		if (allPackage > sendAllPackage) {
			allPackage = sendAllPackage;// 是总包的概念
		}
		if (titlePackage > allPackage) {
			allPackage = titlePackage;
		}
		VPLogger.i("readsendAllPackage=" + allPackage);
		VPLogger.i("titleByte->" + byte2HexForShow(nickNameByte));
		List<byte[]> listByte = new ArrayList<byte[]>(titlePackage + contentPackage);
		for (int i = 1; i <= titlePackage; i++) {
			byte[] cmdByte = new byte[20];
			cmdByte[0] = MSGHEAD;
			cmdByte[1] = 1;
			cmdByte[3] = loUint16((short) allPackage);
			cmdByte[4] = loUint16((short) i);
			if (isSetHaveContactName) {
				cmdByte[5] = 1;
			} else {
				cmdByte[5] = 0;
			}

			// The clamp keeps the last name frame within the 14 payload bytes.
			if (i == titlePackage) {
				int lastPackage = byteTitleLenght - (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT;
				if (lastPackage > ONE_PACKAGE_CONNECT_LENGHT) {
					lastPackage = ONE_PACKAGE_CONNECT_LENGHT;
				}
				cmdByte[2] = loUint16((short) lastPackage);
				int lenght = loUint16((short) lastPackage);
				System.arraycopy(nickNameByte, (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6, lenght);
			} else {
				cmdByte[2] = loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
				System.arraycopy(nickNameByte, (i - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6,
						ONE_PACKAGE_CONNECT_LENGHT);
			}
			listByte.add(cmdByte);
		}

		for (int i = 0; i < listByte.size(); i++) {
			byte[] bc = listByte.get(i);
			VPLogger
					.i("cmdlistn->" + i + "," + byte2HexForShow(bc));
		}
		VPLogger.i("----------");
		VPLogger
				.i("contentByte->" + byte2HexForShow(nickNameContentByte));
		// Body frames continue numbering after the name frames, reading from offset
		// (i-titlePackage-1)*14, and stop at allPackage, so body bytes beyond the cap are not
		// sent.
		for (int i = titlePackage + 1; i <= allPackage; i++) {
			VPLogger.i("position->" + (i - titlePackage - 1));
			byte[] cmdByte = new byte[20];
			cmdByte[0] = MSGHEAD;
			cmdByte[1] = 1;
			cmdByte[3] = loUint16((short) allPackage);
			cmdByte[4] = loUint16((short) i);
			cmdByte[5] = 2;
			if (i == allPackage) {
				VPLogger.i("contentByteLength->"
						+ byteContentLenght);
				VPLogger
						.i("titlePackage->" + titlePackage);

				// Example: getContactLength 2, getAllLength 4, name "Alice" (1 frame) and a
				// 50-byte body (4 frames) give 5 frames, capped to 4. Frames 2 to 4 read offsets
				// 0, 14 and 28. The last computes 50-28 = 22, which is clamped to 14, so bytes 42
				// to 49 are dropped.
				int lastPackage = byteContentLenght
						- (allPackage - titlePackage - 1)
						* ONE_PACKAGE_CONNECT_LENGHT;
				if (lastPackage > ONE_PACKAGE_CONNECT_LENGHT) {
					lastPackage = ONE_PACKAGE_CONNECT_LENGHT;
				}
				cmdByte[2] = loUint16((short) lastPackage);
				VPLogger.i("lastPackageLenght->"
						+ lastPackage);
				int lenght = loUint16((short) lastPackage);
				System.arraycopy(nickNameContentByte, (i - titlePackage - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6, lenght);
			} else {
				cmdByte[2] = loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
				System.arraycopy(nickNameContentByte, (i - titlePackage - 1)
						* ONE_PACKAGE_CONNECT_LENGHT, cmdByte, 6,
						ONE_PACKAGE_CONNECT_LENGHT);
			}

			listByte.add(cmdByte);
		}

		for (int i = 0; i < listByte.size(); i++) {
			byte[] bc = listByte.get(i);
			VPLogger
					.i("cmdlistn->" + i + "," + byte2HexForShow(bc));
		}
		return listByte;
	}

	/**
	 * 按给定的字节数截取昵称，返回截取后的字符串
	 */
	public static String getNickString(String nickName, int canStyByteLenght) {
		// Decodes the cut bytes back into a string. If UTF-8 is reported as unsupported, an empty
		// string is returned.
		String same = "";
		try {
			byte[] b = getNickByte(nickName, canStyByteLenght);
			same = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return same;

	}

	// UTF-8 编码的替换字符 U+FFFD
	private static final byte[] ERR0R_TEXT = new byte[] { (byte) 0xEF,
			(byte) 0xBF, (byte) 0xBD };

	/**
	 * return 在字符串长度满足一包字节长度的情况下，返回byte数组
	 */
	public static byte[] getNickByte(String nickName, int canStyByteLenght) {
		// A null name throws here. An empty name, or one within the limit, is returned as its full
		// UTF-8 encoding.
		nickName = nickName.toString();
		byte[] nicknameByte;
		try {
			nicknameByte = nickName.getBytes("UTF-8");
			VPLogger.i(
					("cmdlist->,nickName=" + nickName + ",nickName  before  cut byte="
									+ byte2HexForShow(nicknameByte)));

			// Decoding the first canStyByteLenght bytes turns a multi-byte character split by the
			// cut into U+FFFD. The string is then encoded again with the platform default charset,
			// which is UTF-8 on Android.
			if (nicknameByte.length > canStyByteLenght) {
				byte[] newNick = new byte[canStyByteLenght];
				System.arraycopy(nicknameByte, 0, newNick, 0, canStyByteLenght);
				nickName = new String(newNick, "UTF-8");
				nicknameByte = nickName.getBytes();
				int length = nicknameByte.length;
				// A trailing replacement character is removed. For "ab张三李四" (14 bytes) with limit
				// 12, the cut leaves "ab张三李" plus one stray byte. That decodes to a replacement
				// character, re-encodes to 14 bytes and returns 11 bytes.
				if ((nicknameByte[length - 3] == ERR0R_TEXT[0])
						&& (nicknameByte[length - 2] == ERR0R_TEXT[1])
						&& (nicknameByte[length - 1] == ERR0R_TEXT[2])) {
					byte[] bnickName = new byte[length - 3];
					String nickNameb = new String(nicknameByte, "UTF-8")
							.toString();
					VPLogger.i(
							("cmdlist,3->nickNameb=" + nickNameb + ",bnickName  after cut byte=" + byte2HexForShow(nicknameByte)));
					System.arraycopy(nicknameByte, 0, bnickName, 0, length - 3);
					String nnstring = new String(bnickName, "UTF-8").toString();
					VPLogger.i(
							("cmdlist,3->nickName=" + nnstring + ",nickName  after cut byte=" + byte2HexForShow(bnickName)));
					return bnickName;
				} else if ((nicknameByte[length - 2] == ERR0R_TEXT[0])
						&& (nicknameByte[length - 1] == ERR0R_TEXT[1])) {
					byte[] bnickName = new byte[length - 2];
					System.arraycopy(nicknameByte, 0, bnickName, 0, length - 2);
					VPLogger
							.i(("cmdlist,2->nickName=" + nickName + ",nickName  after cut byte=" + byte2HexForShow(bnickName)));
					return bnickName;
				} else {
					return nicknameByte;
				}
			}
		} catch (UnsupportedEncodingException e1) {
			VPLogger.i(("cmdlist->UnsupportedEncodingException"));
			e1.printStackTrace();
			// On an encoding failure the result is an empty array, so callers send a frame with no
			// payload bytes.
			nicknameByte = new byte[0];
		}

		return nicknameByte;
	}

}
