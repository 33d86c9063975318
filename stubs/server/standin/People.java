/*
 * Part of the server stand-in (see ChatServer): profiles and the members' relations. Each member's
 * online state, note and profile fields are seeded from profiles.tsv (a column after
 * show_looking_for is a profile field), favorites from favorites.tsv (member, favorite), friend
 * invitations from friends.tsv (inviter, invitee, accepted, minutes ago). Ignoring changes the
 * member's "ignores" column of members.tsv, which Messages reads. It answers the profile
 * view, the favorite, friend and ignore requests, the search by username, and the recent view
 * list, which the app posts without a session.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class People implements Area {
	static final int FAVORITE_LIMIT = 6;
	static final int INVITES_PER_DAY = 3;
	private static final long DAY_MS = 24 * 60 * 60 * 1000L;

	private final ChatServer server;
	private final List<Map<String, String>> profiles;
	private final List<Map<String, String>> favorites;
	/** Invitations, each with its "time"; an accepted one is a friendship. */
	private final List<Map<String, String>> invites;

	People(ChatServer server) throws IOException {
		this.server = server;
		profiles = ChatServer.readTsv("profiles.tsv");
		favorites = ChatServer.readTsv("favorites.tsv");
		invites = ChatServer.readTsv("friends.tsv");
		for (Map<String, String> invite : invites)
			invite.put("time", String.valueOf(System.currentTimeMillis() - Long.parseLong(invite.get("minutes_ago")) * 60000));
	}

	@Override
	public Object open(String path, Map<String, String> form) {
		return path.equals("/android/recent_view_list") ? recentViews(form) : null;
	}

	@Override
	public Object answer(String path, Map<String, String> form, Map<String, String> member) {
		String me = member.get("username");
		Map<String, String> partner = form.containsKey("partner_id") ? server.member(Messages.parseInt(form.get("partner_id"), -1))
				: server.member(String.valueOf(form.get("partner_username")));
		switch (path) {
		case "/android/profile_view":
			return profile("0".equals(form.get("partner_id")) ? member : partner, me);
		case "/android/favorite_add":
			return addFavorite(me, partner);
		case "/android/favorite_remove":
			if (partner != null)
				favorites.removeIf(row -> row.get("member").equals(me) && row.get("favorite").equals(partner.get("username")));
			return ChatServer.code("0");
		case "/android/favorite_list":
			return favoriteList(me);
		case "/android/friend_status":
			return friendStatus(me, partner);
		case "/android/friend_invite":
			return invite(member, partner);
		case "/android/friend_accept":
			return accept(me, partner);
		case "/android/friend_remove":
			if (!exists(partner))
				return ChatServer.code("1");
			invites.removeIf(row -> "Y".equals(row.get("accepted")) && isBetween(row, me, partner.get("username")));
			return ChatServer.code("0");
		case "/android/im_ignore":
			return ignore(member, partner, "Y".equals(form.get("is_ignored")));
		case "/android/search_by_username":
			return search(server.member(String.valueOf(form.get("query"))));
		default:
			return null;
		}
	}

	private static boolean exists(Map<String, String> member) {
		return member != null && !"Y".equals(member.get("deleted"));
	}

	private Map<String, String> profileRow(String username) {
		for (Map<String, String> row : profiles)
			if (row.get("username").equals(username))
				return row;
		return Map.of();
	}

	private List<String> favoritesOf(String member) {
		List<String> names = new ArrayList<>();
		for (Map<String, String> row : favorites)
			if (row.get("member").equals(member))
				names.add(row.get("favorite"));
		return names;
	}

	private static boolean isBetween(Map<String, String> invite, String a, String b) {
		return invite.get("inviter").equals(a) && invite.get("invitee").equals(b) || invite.get("inviter").equals(b) && invite.get("invitee").equals(a);
	}

	/** The invitation from inviter to invitee, or null. */
	private Map<String, String> invitation(String inviter, String invitee) {
		for (Map<String, String> row : invites)
			if (row.get("inviter").equals(inviter) && row.get("invitee").equals(invitee))
				return row;
		return null;
	}

	private boolean areFriends(String a, String b) {
		for (Map<String, String> row : invites)
			if ("Y".equals(row.get("accepted")) && isBetween(row, a, b))
				return true;
		return false;
	}

	private int invitesLeft(String member) {
		int sent = 0;
		for (Map<String, String> row : invites)
			if (row.get("inviter").equals(member) && System.currentTimeMillis() - Long.parseLong(row.get("time")) < DAY_MS)
				sent++;
		return Math.max(0, INVITES_PER_DAY - sent);
	}


	/** The profile as the viewer sees it: a private main photo shows to the member and their friends only. */
	private Map<String, String> profile(Map<String, String> user, String viewer) {
		if (!exists(user))
			return ChatServer.code("2");
		String name = user.get("username");
		Map<String, String> row = profileRow(name);
		Map<String, String> answer = ChatServer.code("0");
		server.putUser(answer, "", user);
		int photos = 0, privatePhotos = 0;
		for (Map<String, String> photo : server.photos.of(name)) {
			photos++;
			if ("Y".equals(photo.get("private")))
				privatePhotos++;
			if ("Y".equals(photo.get("primary")) && (name.equals(viewer) || areFriends(name, viewer))) {
				answer.put("p", photo.get("photo_id"));
				answer.put("ph", photo.get("hash"));
			}
		}
		answer.put("photo_size", String.valueOf(photos));
		answer.put("private_photo_size", String.valueOf(privatePhotos));
		answer.put("age", user.get("age"));
		answer.put("gender", user.get("sex"));
		answer.put("is_online", "online".equals(row.get("status")) ? "Y" : "N");
		answer.put("is_away", "away".equals(row.get("status")) ? "Y" : "N");
		answer.put("is_self", name.equals(viewer) ? "Y" : "N");
		answer.put("is_friend", areFriends(name, viewer) ? "Y" : "N");
		answer.put("is_favorite", favoritesOf(viewer).contains(name) ? "Y" : "N");
		answer.put("is_blocked", ChatServer.ignores(server.member(viewer)).contains(name) ? "Y" : "N");
		answer.put("location", user.get("location"));
		if (!row.getOrDefault("note", "").isEmpty())
			answer.put("note", URLEncoder.encode(row.get("note"), StandardCharsets.UTF_8));
		answer.put("show_looking_for", row.getOrDefault("show_looking_for", "N"));
		boolean field = false;
		for (Map.Entry<String, String> column : row.entrySet()) {
			if (field && !column.getValue().isEmpty()) {
				String label = column.getKey().replace('_', ' ');
				answer.put(column.getKey() + "_label", Character.toUpperCase(label.charAt(0)) + label.substring(1));
				answer.put(column.getKey() + "_value", column.getValue());
			}
			field |= column.getKey().equals("show_looking_for");
		}
		return answer;
	}

	private Map<String, String> addFavorite(String me, Map<String, String> partner) {
		if (!exists(partner))
			return ChatServer.code("1");
		List<String> mine = favoritesOf(me);
		Map<String, String> answer = ChatServer.code("0");
		if (!mine.contains(partner.get("username"))) {
			if (mine.size() >= FAVORITE_LIMIT) {
				answer.put("is_full", "Y");
				return answer;
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("member", me);
			row.put("favorite", partner.get("username"));
			favorites.add(row);
		}
		answer.put("left_over", String.valueOf(FAVORITE_LIMIT - favoritesOf(me).size()));
		return answer;
	}

	private Map<String, String> favoriteList(String me) {
		Map<String, String> answer = ChatServer.code("0");
		List<String> mine = favoritesOf(me);
		for (int i = 0; i < mine.size(); i++) {
			Map<String, String> user = server.member(mine.get(i));
			String status = profileRow(mine.get(i)).get("status");
			server.putUser(answer, String.valueOf(i), user);
			answer.put("io" + i, "online".equals(status) ? "Y" : "N");
			answer.put("ia" + i, "away".equals(status) ? "Y" : "N");
			answer.put("deleted" + i, user.get("deleted"));
		}
		answer.put("size", String.valueOf(mine.size()));
		return answer;
	}

	private Map<String, String> friendStatus(String me, Map<String, String> partner) {
		if (!exists(partner))
			return ChatServer.code("1");
		String other = partner.get("username");
		Map<String, String> answer = ChatServer.code("0");
		if (areFriends(me, other))
			answer.put("is_friend", "Y");
		else if (invitation(other, me) != null)
			answer.put("is_invited_by_them", "Y");
		else if (invitation(me, other) == null) {
			answer.put("is_uninvited", "Y");
			answer.put("left_invites", String.valueOf(invitesLeft(me)));
		}
		return answer;
	}

	private Map<String, String> invite(Map<String, String> member, Map<String, String> partner) {
		String me = member.get("username");
		Map<String, String> answer = ChatServer.code("0");
		if (!exists(partner))
			answer.put("response", "not_found");
		else if (!"verified".equals(member.get("email")))
			answer.put("response", "verification_needed");
		else if (invitation(me, partner.get("username")) != null)
			answer.put("response", "success");
		else if (invitesLeft(me) == 0)
			answer.put("response", "over_limit");
		else {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("inviter", me);
			row.put("invitee", partner.get("username"));
			row.put("accepted", "N");
			row.put("time", String.valueOf(System.currentTimeMillis()));
			invites.add(row);
			answer.put("response", "success");
		}
		return answer;
	}

	private Map<String, String> accept(String me, Map<String, String> partner) {
		Map<String, String> invite = partner == null ? null : invitation(partner.get("username"), me);
		Map<String, String> answer = ChatServer.code("0");
		answer.put("success", invite != null ? "Y" : "N");
		if (invite != null)
			invite.put("accepted", "Y");
		return answer;
	}

	/** Ignores or unignores the partner; a friend can't be ignored. */
	private Map<String, String> ignore(Map<String, String> member, Map<String, String> partner, boolean ignore) {
		if (partner == null)
			return ChatServer.code("1");
		String other = partner.get("username");
		Map<String, String> answer = ChatServer.code("0");
		List<String> ignores = ChatServer.ignores(member);
		if (ignore && areFriends(member.get("username"), other)) {
			answer.put("is_friend", "Y");
			return answer;
		}
		ignores.remove(other);
		if (ignore)
			ignores.add(other);
		member.put("ignores", String.join(",", ignores));
		return answer;
	}

	private Map<String, String> search(Map<String, String> found) {
		Map<String, String> answer = ChatServer.code("0");
		if (exists(found))
			server.putUser(answer, "", found);
		else
			answer.put("bad_username", "Y");
		return answer;
	}

	/** The members of the ids user_id0.., in that order, with age, sex, location and, when asked, country. */
	private Map<String, String> recentViews(Map<String, String> form) {
		Map<String, String> answer = ChatServer.code("0");
		int size = 0;
		for (int k = 0; k < Messages.parseInt(form.get("size"), 0); k++) {
			Map<String, String> user = server.member(Messages.parseInt(form.get("user_id" + k), -1));
			if (!exists(user))
				continue;
			server.putUser(answer, String.valueOf(size), user);
			answer.put("a" + size, user.get("age"));
			answer.put("m" + size, "M".equals(user.get("sex")) ? "Y" : "N");
			answer.put("l" + size, URLEncoder.encode(user.get("location"), StandardCharsets.UTF_8));
			if ("Y".equals(form.get("show_country_id")))
				answer.put("c" + size, user.get("country"));
			size++;
		}
		answer.put("size", String.valueOf(size));
		return answer;
	}
}
