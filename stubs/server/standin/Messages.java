/*
 * Part of the server stand-in (see ChatServer): the conversations. Messages are seeded from
 * messages.tsv (sender, receiver, text, minutes ago, whether the receiver has read it). For each
 * member the server keeps how far they have read each thread, and how far it has sent each thread
 * to the device of their current session: a new log-in is a new device, which holds nothing yet.
 * It answers /android/home (the member's partners) and /android/im_get (new messages, read marks,
 * and a message sent from the app, whose answer code follows the members' columns). A member sees
 * nothing of the members they ignore, and never a message sent to them while they ignored its sender.
 */
package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Messages implements Area {
	public static final class Message {
		public final int id;
		public final String from, to, text;
		public final long time;
		public final boolean shout;
		/** Sent while the receiver ignored the sender: it reaches the receiver never. */
		final boolean withheld;

		Message(int id, String from, String to, String text, long time, boolean shout, boolean withheld) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.text = text;
			this.time = time;
			this.shout = shout;
			this.withheld = withheld;
		}
	}

	private static final long DAY_MS = 24 * 60 * 60 * 1000L;
	/** The power points that a shout takes. */
	static final int SHOUT_POINTS = 10;

	private final ChatServer server;
	/** Every message, oldest (lowest id) first. */
	public final List<Message> all = new ArrayList<>();
	/** Reader, then partner: the id read up to and when. */
	private final Map<String, Map<String, long[]>> read = new HashMap<>();
	/** Member, then partner: the id sent up to, to the device of the member's current session. */
	private final Map<String, Map<String, Integer>> delivered = new HashMap<>();

	Messages(ChatServer server) throws IOException {
		this.server = server;
		List<Map<String, String>> seeds = ChatServer.readTsv("messages.tsv");
		seeds.sort(Comparator.comparingLong((Map<String, String> seed) -> -Long.parseLong(seed.get("minutes_ago"))));
		long now = System.currentTimeMillis();
		for (Map<String, String> seed : seeds) {
			Message message = add(seed.get("sender"), seed.get("receiver"), seed.get("text"), false, now - Long.parseLong(seed.get("minutes_ago")) * 60000);
			if ("Y".equals(seed.get("read")))
				markRead(message.to, message.from, message.id, message.time);
		}
	}

	private Message add(String from, String to, String text, boolean shout, long time) {
		Message message = new Message(1000 + all.size(), from, to, text, time, shout, ignores(to, from));
		all.add(message);
		return message;
	}

	/** The messages between the two members that the member sees, oldest first. */
	public List<Message> thread(String member, String partner) {
		List<Message> thread = new ArrayList<>();
		for (Message message : all)
			if (message.from.equals(member) && message.to.equals(partner) || message.from.equals(partner) && message.to.equals(member) && !message.withheld)
				thread.add(message);
		return thread;
	}

	private boolean ignores(String member, String partner) {
		return ChatServer.ignores(server.member(member)).contains(partner);
	}

	/** The member's partners that they see, the latest conversation first. */
	List<String> partners(String member) {
		List<String> partners = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Message message = all.get(i);
			String partner = message.from.equals(member) ? message.to : message.to.equals(member) && !message.withheld ? message.from : null;
			if (partner != null && !partners.contains(partner) && !ignores(member, partner))
				partners.add(partner);
		}
		return partners;
	}

	/** The id of the thread's latest message, -1 for none. */
	int latestId(String member, String partner) {
		List<Message> thread = thread(member, partner);
		return thread.isEmpty() ? -1 : thread.get(thread.size() - 1).id;
	}

	/** The reader opens the thread in their own app: they have read it all. */
	public void read(String reader, String partner) {
		synchronized (server) {
			markRead(reader, partner, latestId(reader, partner), System.currentTimeMillis());
		}
	}

	private void markRead(String reader, String partner, long id, long time) {
		long[] mark = read.computeIfAbsent(reader, r -> new HashMap<>()).get(partner);
		if (mark == null || mark[0] < id)
			read.get(reader).put(partner, new long[] { id, time });
	}

	/** How far the reader has read the thread and when, or null. */
	long[] readMark(String reader, String partner) {
		return read.getOrDefault(reader, Map.of()).get(partner);
	}

	private int deliveredId(String member, String partner) {
		return delivered.getOrDefault(member, Map.of()).getOrDefault(partner, -1);
	}

	/** The member logged in anew: their new device holds no messages. */
	void newDevice(String member) {
		delivered.remove(member);
	}

	/**
	 * Takes a message that the sender's app sent, as the server does: its answer code, and the
	 * message kept when it is 0 (sent) or 4 (sent, the first of the conversation). 1 the partner no
	 * longer exists; 2 the sender has sent their daily_limit in the last day; 3 the sender ignores
	 * the partner; 5 the sender's e-mail is not verified; 6 the partner's IM is off; 7 an adult
	 * writes to a minor; 8 a minor writes to an adult. A message to a partner who ignores the
	 * sender is sent as any other, and withheld from the partner.
	 */
	public String send(String from, String to, String text, boolean shout) {
		synchronized (server) {
			Map<String, String> sender = server.member(from);
			Map<String, String> partner = to == null ? null : server.member(to);
			long now = System.currentTimeMillis();
			if (partner == null || "Y".equals(partner.get("deleted")))
				return "1";
			int sentToday = 0;
			for (Message message : all)
				if (message.from.equals(from) && now - message.time < DAY_MS)
					sentToday++;
			if (sentToday >= Integer.parseInt(sender.get("daily_limit")))
				return "2";
			if (ChatServer.ignores(sender).contains(to))
				return "3";
			if (!"verified".equals(sender.get("email")))
				return "5";
			if ("off".equals(partner.get("im")))
				return "6";
			boolean senderAdult = Integer.parseInt(sender.get("age")) >= 18;
			boolean partnerAdult = Integer.parseInt(partner.get("age")) >= 18;
			if (senderAdult && !partnerAdult)
				return "7";
			if (!senderAdult && partnerAdult)
				return "8";
			boolean first = thread(from, to).isEmpty();
			Message message = add(from, to, text, shout, now);
			markRead(from, to, message.id, now);
			return first ? "4" : "0";
		}
	}

	@Override
	public Object answer(String path, Map<String, String> form, Map<String, String> member) {
		if (path.equals("/android/home"))
			return home(form, member);
		if (path.equals("/android/im_get"))
			return imGet(form, member);
		if (path.equals("/android/im_check_status"))
			return checkStatus(form, member);
		if (path.equals("/android/im_shout"))
			return shout(form, member);
		return null;
	}

	/**
	 * When the member's last message to the partner was sent and whether the partner has read it
	 * (sent_status=Y), or when the partner's last message came; refresh_needed, with no time, when
	 * the device's current_id is behind the thread.
	 */
	private Map<String, String> checkStatus(Map<String, String> form, Map<String, String> member) {
		String me = member.get("username");
		Map<String, String> partner = server.member(parseInt(form.get("partner_id"), 0));
		Map<String, String> answer = ChatServer.code("0");
		if (partner == null)
			return answer;
		String other = partner.get("username");
		if (parseInt(form.get("current_id"), -1) != latestId(me, other)) {
			answer.put("refresh_needed", "Y");
			return answer;
		}
		boolean sent = "Y".equals(form.get("sent_status"));
		Message last = null;
		for (Message message : thread(me, other))
			if (message.from.equals(sent ? me : other))
				last = message;
		if (last != null) {
			answer.put("elapsed", URLEncoder.encode(elapsed(System.currentTimeMillis() - last.time), StandardCharsets.UTF_8));
			long[] mark = readMark(other, me);
			if (sent)
				answer.put("is_unopen_to_viewed_user", mark == null || mark[0] < last.id ? "Y" : "N");
		}
		return answer;
	}

	private static String elapsed(long ms) {
		long minutes = ms / 60000, hours = minutes / 60, days = hours / 24;
		if (minutes < 1)
			return "just now";
		if (hours < 1)
			return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
		if (days < 1)
			return hours + (hours == 1 ? " hour ago" : " hours ago");
		return days + (days == 1 ? " day ago" : " days ago");
	}

	/**
	 * Without a message: the member's points and whether they can shout. With one: the shout goes
	 * to the partner under the rules of a message and takes SHOUT_POINTS, and the answer holds the
	 * thread's messages after the device's current_id, as ImShoutActivity.parseMessages reads them.
	 */
	private Map<String, String> shout(Map<String, String> form, Map<String, String> member) {
		String me = member.get("username");
		int points = parseInt(member.get("points"), 0);
		Map<String, String> answer = ChatServer.code("0");
		if (form.get("message") == null) {
			answer.put("points", String.valueOf(points));
			answer.put("is_shoutable", points >= SHOUT_POINTS ? "Y" : "N");
			return answer;
		}
		if (points < SHOUT_POINTS) {
			answer.put("insufficient_points", "Y");
			return answer;
		}
		Map<String, String> partner = server.member(parseInt(form.get("partner_id"), 0));
		String other = partner == null ? null : partner.get("username");
		String code = send(me, other, URLDecoder.decode(form.get("message"), StandardCharsets.UTF_8), true);
		answer.put("response_code", code);
		if (!code.equals("0") && !code.equals("4"))
			return answer;
		member.put("points", String.valueOf(points - SHOUT_POINTS));
		answer.put("points", member.get("points"));
		int startId = parseInt(form.get("current_id"), -1);
		List<Message> thread = thread(me, other);
		answer.put("timestamp", String.valueOf(System.currentTimeMillis()));
		answer.put("start_id", String.valueOf(startId));
		answer.put("current_id", String.valueOf(latestId(me, other)));
		answer.put("ut", String.valueOf(thread.get(thread.size() - 1).time));
		long[] mark = readMark(me, other);
		answer.put("rt", String.valueOf(mark[1]));
		int i = 0;
		for (Message message : thread) {
			if (message.id <= startId)
				continue;
			answer.put("m" + i, URLEncoder.encode(message.text, StandardCharsets.UTF_8));
			answer.put("vs" + i, message.from.equals(me) ? "Y" : "N");
			if (message.shout)
				answer.put("t" + i, "<shout>");
			i++;
		}
		answer.put("size", String.valueOf(i));
		delivered.computeIfAbsent(me, m -> new HashMap<>()).put(other, latestId(me, other));
		return answer;
	}

	private Map<String, String> home(Map<String, String> form, Map<String, String> member) {
		String me = member.get("username");
		Map<String, String> answer = ChatServer.code("0");
		answer.put("timestamp", String.valueOf(System.currentTimeMillis()));
		if (parseInt(form.get("v"), 0) < server.minimumVersion) {
			answer.put("bad_version", "Y");
			return answer;
		}
		if ("required".equals(member.get("email"))) {
			answer.put("verification_needed", "Y");
			return answer;
		}
		List<String> partners = partners(me);
		for (int i = 0; i < partners.size(); i++) {
			String partner = partners.get(i);
			List<Message> thread = thread(me, partner);
			server.putUser(answer, String.valueOf(i), server.member(partner));
			long[] mark = readMark(me, partner);
			boolean undelivered = false, unread = false;
			for (Message message : thread) {
				undelivered |= message.from.equals(partner) && message.id > deliveredId(me, partner);
				unread |= message.from.equals(partner) && (mark == null || message.id > mark[0]);
			}
			answer.put("nv" + i, undelivered ? "Y" : "N");
			answer.put("uv" + i, unread ? "Y" : "N");
			if (mark != null)
				answer.put("rt" + i, String.valueOf(mark[1]));
			answer.put("ut" + i, String.valueOf(thread.get(thread.size() - 1).time));
		}
		answer.put("size", String.valueOf(partners.size()));
		if (parseInt(member.get("announce_id"), 0) > 0) {
			answer.put("announce_id", member.get("announce_id"));
			answer.put("announce", member.get("announce"));
		}
		return answer;
	}

	/**
	 * A poll: marks the threads the member viewed as read, takes the message they sent, and answers
	 * each thread with messages the device lacks: after the current_id that it holds for the open
	 * thread, after what was sent to it for the others, or after rcN for the threads riN that it
	 * asks for again.
	 */
	private Map<String, String> imGet(Map<String, String> form, Map<String, String> member) {
		String me = member.get("username");
		long now = System.currentTimeMillis();
		Map<String, String> answer = ChatServer.code("0");
		answer.put("timestamp", String.valueOf(now));
		if ("off".equals(member.get("im")))
			answer.put("stop", "Y");
		Map<String, String> viewed = server.member(parseInt(form.get("viewed_id"), 0));
		if (viewed != null)
			markRead(me, viewed.get("username"), latestId(me, viewed.get("username")), now);
		for (int k = 0; k < parseInt(form.get("mark_size"), 0); k++) {
			Map<String, String> partner = server.member(parseInt(form.get("u" + k), 0));
			if (partner != null)
				markRead(me, partner.get("username"), parseInt(form.get("c" + k), -1), now);
		}

		String partnerId = form.get("partner_id");
		Map<String, String> partner = partnerId == null ? null : server.member(parseInt(partnerId, 0));
		if (partnerId != null) {
			answer.put("partner_id", partnerId);
			if ("Y".equals(form.get("check_profile")) && partner != null)
				answer.put("has_profile", partner.get("has_profile"));
		}
		if (form.get("message") != null) {
			String code = send(me, partner == null ? null : partner.get("username"), URLDecoder.decode(form.get("message"), StandardCharsets.UTF_8), false);
			answer.put("response_code", code);
		}

		Map<String, Integer> threads = new LinkedHashMap<>();
		int reloads = parseInt(form.get("reload_size"), -1);
		for (int k = 0; k < reloads; k++) {
			Map<String, String> asked = server.member(parseInt(form.get("ri" + k), 0));
			if (asked != null && !ignores(me, asked.get("username")))
				threads.put(asked.get("username"), parseInt(form.get("rc" + k), -1));
		}
		if (reloads < 0) {
			for (String other : partners(me)) {
				boolean open = partner != null && other.equals(partner.get("username")) && form.get("current_id") != null;
				threads.put(other, open ? parseInt(form.get("current_id"), -1) : deliveredId(me, other));
			}
		}
		int i = 0;
		for (Map.Entry<String, Integer> entry : threads.entrySet()) {
			String other = entry.getKey();
			List<Message> thread = thread(me, other);
			int currentId = latestId(me, other);
			if (currentId <= entry.getValue() && reloads < 0)
				continue;
			server.putUser(answer, String.valueOf(i), server.member(other));
			long[] mark = readMark(me, other);
			if (mark != null)
				answer.put("rt" + i, String.valueOf(mark[1]));
			if (!thread.isEmpty())
				answer.put("ut" + i, String.valueOf(thread.get(thread.size() - 1).time));
			answer.put("start_id" + i, String.valueOf(entry.getValue()));
			answer.put("current_id" + i, String.valueOf(currentId));
			int j = 0;
			for (Message message : thread) {
				if (message.id <= entry.getValue())
					continue;
				answer.put("m" + i + "_" + j, URLEncoder.encode(message.text, StandardCharsets.UTF_8));
				answer.put("vs" + i + "_" + j, message.from.equals(me) ? "Y" : "N");
				if (message.shout)
					answer.put("t" + i + "_" + j, "<shout>");
				j++;
			}
			answer.put("m_size" + i, String.valueOf(j));
			delivered.computeIfAbsent(me, m -> new HashMap<>()).put(other, currentId);
			i++;
		}
		answer.put("size", String.valueOf(i));
		return answer;
	}

	static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
