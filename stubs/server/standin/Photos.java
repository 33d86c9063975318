/*
 * Part of the server stand-in (see ChatServer): the members' photos, seeded from photos.tsv
 * (username, photo id, hash, private, primary). Each photo is served under the paths that
 * BaseUser.buildPhotoUrl makes, /photos/thumb/ and /photos/full/ with USERID_PHOTOID_HASH.jpg, as a
 * small PNG filled with the colour that its hash spells (six hex digits).
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Photos implements Area {
	private static final Pattern PHOTO_PATH = Pattern.compile("/photos/(thumb|full)/(\\d+)_(\\d+)_([0-9a-f]{6})\\.jpg");

	private final ChatServer server;
	/** Each photo's columns of photos.tsv, in the order the member added them. */
	final List<Map<String, String>> all = new ArrayList<>();

	Photos(ChatServer server) throws IOException {
		this.server = server;
		all.addAll(ChatServer.readTsv("photos.tsv"));
	}

	/** The member's photos, oldest first. */
	List<Map<String, String>> of(String username) {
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
		Matcher match = PHOTO_PATH.matcher(path);
		if (!match.matches())
			return null;
		Map<String, String> owner = server.member(Integer.parseInt(match.group(2)));
		for (Map<String, String> photo : all)
			if (owner != null && photo.get("username").equals(owner.get("username")) && photo.get("photo_id").equals(match.group(3))
					&& photo.get("hash").equals(match.group(4)))
				return png("thumb".equals(match.group(1)) ? 60 : 240, new Color(Integer.parseInt(match.group(4), 16)));
		return null;
	}

	@Override
	public Object answer(String path, Map<String, String> form, Map<String, String> member) {
		return null;
	}

	private static byte[] png(int size, Color color) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}
}
