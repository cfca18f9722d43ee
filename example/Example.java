/*
 * Runs one pass through the services against live servers. It adds a user, logs in and checks the
 * token, creates a device, then uploads and searches a protocol and reads statistics. Last, it
 * stores a protocol directly through ProtocolDAO and reloads it. A random eight-character run tag
 * goes into ids and names, so repeated runs do not collide and the search can find this run's
 * protocol.
 */
import com.zalvania.ejbs.AccessSessionService;
import com.zalvania.ejbs.DeviceSessionService;
import com.zalvania.ejbs.ProtocolSessionService;
import com.zalvania.ejbs.StatisticsSessionService;
import com.zalvania.ejbs.UserSessionService;
import com.zalvania.frameworks.dao.dto.Device;
import com.zalvania.frameworks.dao.dto.User;
import com.zalvania.postgres.Protocol;
import com.zalvania.postgres.ProtocolDAO;
import com.zalvania.postgres.ProtocolStatus;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * A caller's part: creates the session services and calls them on data it makes, against the
 * servers that scripts/start-servers.sh starts. Run with: bash example/run.sh
 */
public class Example {
	public static void main(String[] args) throws Exception {
		String run = UUID.randomUUID().toString().substring(0, 8);

		User user = new User();
		user.set_id("researcher-" + run + "@mail.example");
		user.setPassword("secret");
		user.setStatus("Active");
		new UserSessionService().addUser(user);
		AccessSessionService access = new AccessSessionService();
		// authenticate takes the plain password that was set on the user, plus the caller's
		// address; validateToken is then given the same address.
		String token = access.authenticate(user.get_id(), "secret", "127.0.0.1").getToken();
		System.out.println("Logged in " + user.get_id() + " with token " + token);
		System.out.println("Token belongs to " + access.validateToken(token, "127.0.0.1").get_id());

		// the counts that search reads need a device too
		Device device = new Device();
		device.setMac("mac-" + run);
		System.out.println("Device created: " + new DeviceSessionService().createDevice(device));

		ProtocolSessionService protocols = new ProtocolSessionService();
		String uploaded = protocols.updateProtocol("{\"clientID\":\"28\",\"name\":\"Healing skin " + run + "\"}");
		System.out.println("Uploaded protocol " + uploaded);
		// Searches the name field for the run tag and prints the id of the first hit; get(0)
		// throws if nothing matched.
		System.out.println("Search for it finds " + protocols.searchProtocolByField("name:" + run, "10", "0").get(0).get_id());
		System.out.println("Collaboration statistics: " + new StatisticsSessionService().getCollaborationStatistics());

		ProtocolDAO protocolDAO = new ProtocolDAO();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// uploadProtocol returns the stored row's id as an int, and getProtocolById takes that id
		// back as a string.
		int id = protocolDAO.uploadProtocol(new Protocol(-1, ProtocolStatus.UNPUBLISHED, 28, "{\"steps\":[]}", 0,
				"Heals skin", "Healing skin " + run, "Kolkata, India", 0, now, now, "Alex Sample",
				"alex.sample@mail.example", null, null, null));
		Protocol stored = protocolDAO.getProtocolById(Integer.toString(id));
		System.out.println("PostgreSQL protocol " + id + ": " + stored.getName() + ", " + stored.getStatus());
	}
}
