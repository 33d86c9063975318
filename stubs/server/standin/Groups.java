/*
 * Part of the server stand-in (see ChatServer): the groups of "members by categories" and the chat
 * rooms, seeded from groups.tsv (id, category, name, code, members) and rooms.tsv (id, name,
 * members), each member as username:timestamp (when they joined the group or entered the room).
 * It serves the group and room pages that the app's WebView opens, their member lists a page at a
 * time, joining a group, and the page and submit that mark a member.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Groups implements Area {
	/** Members in one answer of a member list; the app asks for the next page with "load more". */
	static final int PAGE = 4;
	/** What a member can be marked as, on the mark page. */
	static final List<String> REASONS = Arrays.asList("Friendly", "Spam", "Fake profile", "Rude");

	private final ChatServer server;
	final List<Map<String, String>> groups;
	final List<Map<String, String>> rooms;
	/** The marks kept from mark_member_submit: "marker reported", then the reason. */
	final Map<String, String> marks = new HashMap<>();

	Groups(ChatServer server) throws IOException {
		this.server = server;
		groups = ChatServer.readTsv("groups.tsv");
		rooms = ChatServer.readTsv("rooms.tsv");
	}

	@Override
	public Object open(String path, Map<String, String> form) {
		if (path.equals("/android/group_list")) {
			StringBuilder html = new StringBuilder();
			String category = null;
			for (Map<String, String> group : groups) {
				if (!group.get("category").equals(category))
					html.append("<h2>").append(category = group.get("category")).append("</h2>");
				html.append(link("/mobile/group/chatter_list?group_id=" + group.get("group_id"), group));
			}
			return listPage("Members by Categories", html, form);
		}
		if (path.equals("/android/room_list")) {
			StringBuilder html = new StringBuilder();
			for (Map<String, String> room : rooms)
				html.append(link("/mobile/whos_online?room_id=" + room.get("room_id"), room));
			return listPage("Chat Rooms", html, form);
		}
		if (path.equals("/android/mark_member")) {
			StringBuilder html = new StringBuilder("<form method=\"get\" action=\"/android/mark_member_submit\">Mark "
					+ form.get("reported_username") + " as:<input type=\"hidden\" name=\"reported_username\" value=\"" + form.get("reported_username") + "\">");
			for (String reason : REASONS)
				html.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">").append(reason).append("</label>");
			return ChatServer.page("Mark Member", html + "<input type=\"submit\" value=\"Mark\"></form>");
		}
		return null;
	}

	/** The lists with a link home and one outside, or a link to log in when the username names no member. */
	private String listPage(String title, StringBuilder lists, Map<String, String> form) {
		if (server.member(String.valueOf(form.get("username"))) == null)
			return ChatServer.page(title, "<p><a href=\"/mobile/log_in\">Log in</a> to see the members.</p>");
		return ChatServer.page(title, lists + "<p><a href=\"/android/home\">Home</a> <a href=\"https://www.example.com/help\">Help</a></p>");
	}

	private String link(String href, Map<String, String> list) {
		return "<p><a href=\"" + href + "\">" + list.get("name") + "</a> (" + members(list).size() + ")</p>";
	}

	@Override
	public Object answer(String path, Map<String, String> form, Map<String, String> member) {
		if (path.equals("/android/group_chatter_list"))
			return memberList(find(groups, "group_id", form.get("group_id")), form, member);
		if (path.equals("/android/whos_online"))
			return memberList(find(rooms, "room_id", form.get("room_id")), form, member);
		if (path.equals("/android/group_join")) {
			Map<String, String> group = find(groups, "group_id", form.get("group_id"));
			if (group == null || !group.get("code").equals(form.get("group_code")))
				return ChatServer.code("1");
			if (!members(group).containsKey(member.get("username")))
				group.put("members", (group.get("members").isEmpty() ? "" : group.get("members") + ",") + member.get("username") + ":" + System.currentTimeMillis() / 1000);
			return ChatServer.code("0");
		}
		if (path.equals("/android/mark_member_submit")) {
			Map<String, String> reported = server.member(form.get("reported_username"));
			if (reported == null || "Y".equals(reported.get("deleted")) || !REASONS.contains(form.get("reason")))
				return ChatServer.code("1");
			// marking again moves the member to the new reason
			marks.put(member.get("username") + " " + reported.get("username"), form.get("reason"));
			return ChatServer.code("0");
		}
		return null;
	}

	private static Map<String, String> find(List<Map<String, String>> lists, String column, String id) {
		for (Map<String, String> list : lists)
			if (list.get(column).equals(id))
				return list;
		return null;
	}

	/** The group's or room's members that still exist, username then timestamp, in its order. */
	private Map<String, Long> members(Map<String, String> list) {
		Map<String, Long> members = new LinkedHashMap<>();
		for (String entry : list.get("members").split(",")) {
			String[] parts = entry.split(":");
			Map<String, String> member = server.member(parts[0]);
			if (member != null && !"Y".equals(member.get("deleted")))
				members.put(member.get("username"), Long.parseLong(parts[1]));
		}
		return members;
	}

	/**
	 * One page of the members, ordered by timestamp, then user id: those after the last_timestamp
	 * and last_user_id that the app sends (0 and 0 for the first page).
	 */
	private Map<String, String> memberList(Map<String, String> list, Map<String, String> form, Map<String, String> viewer) {
		if (list == null)
			return ChatServer.code("1");
		long lastTimestamp = Long.parseLong(form.get("last_timestamp"));
		int lastUserId = Integer.parseInt(form.get("last_user_id"));
		List<Object[]> rows = new ArrayList<>();
		for (Map.Entry<String, Long> entry : members(list).entrySet()) {
			Map<String, String> member = server.member(entry.getKey());
			int id = Integer.parseInt(member.get("id"));
			if (entry.getValue() > lastTimestamp || entry.getValue() == lastTimestamp && id > lastUserId)
				rows.add(new Object[] { entry.getValue(), id, member });
		}
		rows.sort((a, b) -> a[0].equals(b[0]) ? Integer.compare((Integer) a[1], (Integer) b[1]) : Long.compare((Long) a[0], (Long) b[0]));
		int size = Math.min(PAGE, rows.size());
		Map<String, String> answer = ChatServer.code("0");
		answer.put("name", encode(list.get("name")));
		answer.put("size", String.valueOf(size));
		List<String> ignores = ChatServer.ignores(viewer);
		for (int i = 0; i < size; i++) {
			@SuppressWarnings("unchecked")
			Map<String, String> member = (Map<String, String>) rows.get(i)[2];
			server.putUser(answer, String.valueOf(i), member);
			answer.put("a" + i, member.get("age"));
			answer.put("m" + i, "M".equals(member.get("sex")) ? "Y" : "N");
			answer.put("l" + i, encode(member.get("location")));
			answer.put("c" + i, member.get("country"));
			answer.put("ig" + i, ignores.contains(member.get("username")) ? "Y" : "N");
			answer.put("last_timestamp", String.valueOf(rows.get(i)[0]));
			answer.put("last_user_id", String.valueOf(rows.get(i)[1]));
		}
		answer.put("has_next", rows.size() > size ? "Y" : "N");
		if (list.containsKey("category") && !members(list).containsKey(viewer.get("username"))) {
			answer.put("group_category", list.get("category"));
			answer.put("group_code", list.get("code"));
		}
		return answer;
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
