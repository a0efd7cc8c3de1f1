package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the portal stand-in (see PortalServer): the user's profile and PIN (GetUserInfo, UpdateUserInfo),
 * the portal's bank accounts (GetMyBankDetail), offers (OfferList), the user's complaints (UserwiseComplain)
 * and the transactions of a mobile number (Inquiry).
 */
final class ProfileRoutes
{
    /** Profile fields a User doesn't hold. */
    static final String[] FIELDS = {"FirstName", "LastName", "Email", "Address", "CompanyName", "AddharNo", "PanNo", "GSTNo", "StateId", "CityId"};

    static void register(PortalServer s)
    {
        // by mobile; seeded from the "profile" records, else first and last name from the user's name
        Map<String, Map<String, Object>> profiles = new HashMap<>();
        for (String[] f : s.seed.getOrDefault("profile", new ArrayList<>()))
        {
            Map<String, Object> m = new HashMap<>();
            for (int i = 0; i < FIELDS.length; i++) m.put(FIELDS[i], f[i + 1]);
            profiles.put(f[0], m);
        }

        s.routes.put("getuserinfo", p -> {
            PortalServer.User u = s.device(p);
            Map<String, Object> r = PortalServer.row("UserName", u.name, "PhoneNo", u.mobile, "Type", u.type);
            for (String k : FIELDS) r.put(k, profile(profiles, u).get(k));
            return PortalServer.reply(true, "User info.", List.of(r));
        });
        s.routes.put("updateuserinfo", p -> {
            PortalServer.User u = s.device(p);
            Map<String, Object> m = profile(profiles, u);
            for (String k : FIELDS) m.put(k, p.getOrDefault(k.toLowerCase(), "").trim());
            if (!p.getOrDefault("username", "").isBlank()) u.name = p.get("username").trim();
            String pin = p.getOrDefault("pinnumber", "").trim();
            if (pin.isEmpty() || pin.equals(u.pin)) return PortalServer.reply(true, "Profile updated successfully.", new ArrayList<>());
            u.pin = pin;
            return PortalServer.reply(true, "PIN changed successfully.", new ArrayList<>());
        });
        s.routes.put("getmybankdetail", p -> {
            s.device(p);
            List<Object> data = new ArrayList<>();
            for (String[] b : s.seed.getOrDefault("portalbank", new ArrayList<>()))
            {
                data.add(PortalServer.row("BankName", b[0], "AccountName", b[1], "AccountNo", b[2], "IFSCCode", b[3], "BranchName", b[4]));
            }
            return PortalServer.reply(true, "Bank details.", data);
        });
        s.routes.put("offerlist", p -> {
            s.device(p);
            List<Object> data = new ArrayList<>();
            for (String[] o : s.seed.getOrDefault("appoffer", new ArrayList<>()))
            {
                data.add(PortalServer.row("Id", o[0], "Title", o[1], "Description", o[2], "OfferImage", o[3]));
            }
            return PortalServer.reply(true, "Offers.", data);
        });
        s.routes.put("userwisecomplain", p -> {
            PortalServer.User u = s.device(p);
            List<Object> data = new ArrayList<>();
            for (PortalServer.Complaint c : s.complaints)
            {
                if (!c.user.equals(u.mobile)) continue;
                PortalServer.Txn t = null;
                for (PortalServer.Txn x : s.txns) if (String.valueOf(x.id).equals(c.rechargeId)) t = x;
                data.add(0, PortalServer.row("ComplainId", String.valueOf(c.id), "RechargeId", c.rechargeId, "Remark", c.remark,
                        "Status", c.status, "CreatedDate", "/Date(" + c.created + ")/",
                        "ServiceName", t == null ? "" : t.service, "MobileNo", t == null ? "" : t.number,
                        "Amount", t == null ? "0.00" : PortalServer.money(t.amount)));
            }
            return PortalServer.reply(true, "Complaints.", data);
        });
        // the transactions to that number made by the user or anyone below the user, newest first
        s.routes.put("inquiry", p -> {
            PortalServer.User u = s.device(p);
            String number = p.getOrDefault("searchmobileno", "").trim();
            List<Object> data = new ArrayList<>();
            for (PortalServer.Txn t : s.txns)
            {
                PortalServer.User by = s.users.get(t.user);
                if (t.number.equals(number) && (by == u || (by != null && s.isBelow(by, u)))) data.add(0, PortalServer.txnRow(t));
            }
            return PortalServer.reply(true, "Transactions.", data);
        });
    }

    private static Map<String, Object> profile(Map<String, Map<String, Object>> profiles, PortalServer.User u)
    {
        return profiles.computeIfAbsent(u.mobile, k -> {
            Map<String, Object> m = new HashMap<>();
            for (String f : FIELDS) m.put(f, "");
            int sp = u.name.indexOf(' ');
            m.put("FirstName", sp < 0 ? u.name : u.name.substring(0, sp));
            m.put("LastName", sp < 0 ? "" : u.name.substring(sp + 1));
            return m;
        });
    }
}
