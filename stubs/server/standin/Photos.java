/*
 * Part of the server stand-in (see ChatServer): the members' photos, seeded from photos.tsv
 * (username, photo id, hash, private, primary). Each photo is served under the paths that
 * BaseUser.buildPhotoUrl makes, /photos/thumb/ and /photos/full/ with USERID_PHOTOID_HASH.jpg, as a
 * small PNG: a seeded photo filled with the colour that its hash spells (six hex digits), an
 * uploaded one re-encoded from the image that was sent. It answers the photo viewer's list
 * (/android/photo_view), its delete, make primary and make public or private, the report page and
 * its submit, and the upload (the multipart POST of UploadTask).
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Photos implements Area {
	private static final Pattern PHOTO_PATH = Pattern.compile("/photos/(thumb|full)/(\\d+)_(\\d+)_([0-9a-f]{6})\\.jpg");
	/** The upload's limits: the file's size, the image's shortest side, the photos a member keeps. */
	private static final int MAX_BYTES = 1024 * 1024, MIN_SIDE = 90, ALBUM_SIZE = 10;

	private final ChatServer server;
	/** Each photo's columns of photos.tsv, in the order the member added them. */
	final List<Map<String, String>> all = new ArrayList<>();
	/** The uploaded photos' images, by photo id. */
	private final Map<String, BufferedImage> uploaded = new HashMap<>();
	/** The photo reports received: reporter, reported_username, photo_id, reason. */
	public final List<Map<String, String>> reports = new ArrayList<>();
	/** Members blocked from uploading photos: username, then "temporary" or "permanent". */
	public final Map<String, String> uploadBlocks = new HashMap<>();
	/** While set, uploads answer -1 (the photo server is under maintenance). */
	public volatile boolean photoServerDown;

	Photos(ChatServer server) throws IOException {
		this.server = server;
		all.addAll(ChatServer.readTsv("photos.tsv"));
	}

	/** The member's photos, oldest first. */
	public List<Map<String, String>> of(String username) {
		List<Map<String, String>> photos = new ArrayList<>();
		for (Map<String, String> photo : all)
			if (photo.get("username").equals(username))
				photos.add(photo);
		return photos;
	}

	/**
	 * The member's main photo as the lists show it: its id and hash when it is public, -1 when it
	 * is private, 0 when there is none.
	 */
	String[] primary(String username) {
		for (Map<String, String> photo : of(username))
			if ("Y".equals(photo.get("primary")))
				return "Y".equals(photo.get("private")) ? new String[] { "-1", "" } : new String[] { photo.get("photo_id"), photo.get("hash") };
		return new String[] { "0", "" };
	}

	@Override
	public Object open(String path, Map<String, String> form) {
		if (path.equals("/android/photo_report"))
			return ChatServer.page("Report Photo", "<form action=\"/android/photo_report_submit\" method=\"get\"><img src=\"" + form.get("photo_path") + "\">"
					+ "<input type=\"hidden\" name=\"reported_username\" value=\"" + form.get("reported_username") + "\">"
					+ "<input type=\"hidden\" name=\"photo_id\" value=\"" + form.get("photo_id") + "\">"
					+ "Reason <input name=\"reason\"> <input type=\"submit\" value=\"Report\"></form>");
		Matcher match = PHOTO_PATH.matcher(path);
		if (!match.matches())
			return null;
		Map<String, String> owner = server.member(Integer.parseInt(match.group(2)));
		for (Map<String, String> photo : all)
			if (owner != null && photo.get("username").equals(owner.get("username")) && photo.get("photo_id").equals(match.group(3))
					&& photo.get("hash").equals(match.group(4)))
				return png("thumb".equals(match.group(1)) ? 60 : 240, photo);
		return null;
	}

	@Override
	public Object answer(String path, Map<String, String> form, Map<String, String> member) {
		String me = member.get("username");
		if (path.equals("/android/photo_view"))
			return view(parseInt(form.get("partner_id")), member);
		if (path.equals("/android/photo_upload"))
			return upload(form, me);
		if (path.equals("/android/photo_report_submit"))
			return report(form, me);
		if (!path.equals("/android/photo_delete") && !path.equals("/android/photo_make_primary") && !path.equals("/android/photo_make_private"))
			return null;
		Map<String, String> photo = null;
		for (Map<String, String> own : of(me))
			if (own.get("photo_id").equals(form.get("photo_id")))
				photo = own;
		if (photo == null)
			return ChatServer.code("1");
		if (path.equals("/android/photo_delete")) {
			all.remove(photo);
			uploaded.remove(photo.get("photo_id"));
			if ("Y".equals(photo.get("primary")))
				newPrimary(me);
		} else if (path.equals("/android/photo_make_private")) {
			photo.put("private", "Y".equals(form.get("is_private")) ? "Y" : "N");
		} else {
			// a private photo is the main one only when all the member's photos are private
			if ("Y".equals(photo.get("private")) && !allPrivate(me))
				return ChatServer.code("1");
			for (Map<String, String> own : of(me))
				own.put("primary", own == photo ? "Y" : "N");
		}
		return ChatServer.code("0");
	}

	/**
	 * The photos of the member with the id, or of the asking member for 0 or their own id. Another
	 * member's private photos are left out.
	 */
	private Map<String, String> view(int id, Map<String, String> member) {
		boolean self = id == 0 || String.valueOf(id).equals(member.get("id"));
		Map<String, String> owner = self ? member : server.member(id);
		Map<String, String> answer = ChatServer.code("0");
		List<Map<String, String>> photos = new ArrayList<>();
		if (owner != null && !"Y".equals(owner.get("deleted")))
			for (Map<String, String> photo : of(owner.get("username")))
				if (self || !"Y".equals(photo.get("private")))
					photos.add(photo);
		answer.put("size", String.valueOf(photos.size()));
		if (photos.isEmpty())
			return answer;
		answer.put("username", owner.get("username"));
		answer.put("has_profile", owner.get("has_profile"));
		answer.put("is_self", self ? "Y" : "N");
		answer.put("has_all_private_photos", allPrivate(owner.get("username")) ? "Y" : "N");
		for (int i = 0; i < photos.size(); i++) {
			answer.put("p" + i, photos.get(i).get("photo_id"));
			answer.put("ph" + i, photos.get(i).get("hash"));
			answer.put("pv" + i, photos.get(i).get("private"));
			answer.put("pm" + i, photos.get(i).get("primary"));
		}
		return answer;
	}

	private boolean allPrivate(String username) {
		for (Map<String, String> photo : of(username))
			if (!"Y".equals(photo.get("private")))
				return false;
		return true;
	}

	/** After the main photo goes, the oldest public photo is the main one, else the oldest. */
	private void newPrimary(String username) {
		List<Map<String, String>> photos = of(username);
		for (Map<String, String> photo : photos)
			if (!"Y".equals(photo.get("private"))) {
				photo.put("primary", "Y");
				return;
			}
		if (!photos.isEmpty())
			photos.get(0).put("primary", "Y");
	}

	/** A report is kept when it names one of the member's photos and gives a reason; else code 2. */
	private Map<String, String> report(Map<String, String> form, String me) {
		String reason = form.get("reason") == null ? "" : form.get("reason").trim();
		boolean known = false;
		for (Map<String, String> photo : of(String.valueOf(form.get("reported_username"))))
			known |= photo.get("photo_id").equals(form.get("photo_id"));
		if (!known || reason.isEmpty())
			return ChatServer.code("2");
		Map<String, String> kept = new LinkedHashMap<>();
		kept.put("reporter", me);
		kept.put("reported_username", form.get("reported_username"));
		kept.put("photo_id", form.get("photo_id"));
		kept.put("reason", reason);
		reports.add(kept);
		return ChatServer.code("0");
	}

	/**
	 * Keeps the uploaded JPEG (the "photo" field) as the member's newest photo, private when
	 * is_private is Y, the main one when it is their first: photo_response_code 1. Else a block
	 * (blocked_photo), or the code of the first rule it breaks: -1 photo server down, -2 not a JPEG,
	 * -3 over 1 MB, -4 a side under 90 pixels, -99 the album is full.
	 */
	private Map<String, String> upload(Map<String, String> form, String me) {
		Map<String, String> answer = ChatServer.code("0");
		byte[] bytes = form.getOrDefault("photo", "").getBytes(StandardCharsets.ISO_8859_1);
		BufferedImage image = null;
		try {
			if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8)
				image = ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (IOException e) {
		}
		String code;
		if (uploadBlocks.containsKey(me)) {
			answer.put("blocked_photo", uploadBlocks.get(me));
			return answer;
		} else if (photoServerDown)
			code = "-1";
		else if (image == null)
			code = "-2";
		else if (bytes.length > MAX_BYTES)
			code = "-3";
		else if (Math.min(image.getWidth(), image.getHeight()) < MIN_SIDE)
			code = "-4";
		else if (of(me).size() >= ALBUM_SIZE)
			code = "-99";
		else {
			code = "1";
			int id = 0;
			for (Map<String, String> photo : all)
				id = Math.max(id, Integer.parseInt(photo.get("photo_id")));
			Map<String, String> photo = new LinkedHashMap<>();
			photo.put("username", me);
			photo.put("photo_id", String.valueOf(id + 1));
			photo.put("hash", String.format("%06x", Arrays.hashCode(bytes) & 0xffffff));
			photo.put("private", "Y".equals(form.get("is_private")) ? "Y" : "N");
			photo.put("primary", of(me).isEmpty() ? "Y" : "N");
			all.add(photo);
			uploaded.put(photo.get("photo_id"), image);
		}
		answer.put("photo_response_code", code);
		return answer;
	}

	/**
	 * The fields of a multipart/form-data body; a file's bytes are kept one char each
	 * (ISO-8859-1), the other fields are read as UTF-8.
	 */
	static Map<String, String> parseMultipart(byte[] body, String contentType) {
		Map<String, String> form = new LinkedHashMap<>();
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (end < 0 || !name.find() || name.end() > end)
				continue;
			String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			boolean file = part.substring(0, end).contains("filename=");
			form.put(name.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The photo as a PNG, size pixels wide. */
	private byte[] png(int size, Map<String, String> photo) {
		BufferedImage source = uploaded.get(photo.get("photo_id"));
		int height = source == null ? size : Math.max(1, size * source.getHeight() / source.getWidth());
		BufferedImage image = new BufferedImage(size, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		if (source == null) {
			graphics.setColor(new Color(Integer.parseInt(photo.get("hash"), 16)));
			graphics.fillRect(0, 0, size, height);
		} else
			graphics.drawImage(source, 0, 0, size, height, null);
		graphics.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}
}
