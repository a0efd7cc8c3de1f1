package portal;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes of the portal stand-in (see PortalServer): utility and BBPS bills. Bill fetches look the bill up in the
 * seed's "bill" records by operator and consumer number; the BP command over APIs.aspx pays one.
 */
final class UtilityRoutes
{
    static void register(PortalServer s)
    {
        s.routes.put("electricity_info", p -> fetch(s, p, false));
        s.routes.put("gas_info", p -> fetch(s, p, false));
        s.routes.put("lic_plan", p -> fetch(s, p, false));
        s.routes.put("bsnl", p -> fetch(s, p, true));
        s.routes.put("billfetchapi", p -> bbpsFetch(s, p));
        s.routes.put("fastagbillfetchapi", p -> bbpsFetch(s, p));
        s.routes.put("apis.aspx/bp", p -> pay(s, p));
    }

    /** The seeded bill of this operator (code, label or bank) and consumer number: operator, consumer, name, amount, bill date, due date, note. */
    private static String[] bill(PortalServer s, String operator, String consumer)
    {
        for (String[] b : s.seed.getOrDefault("bill", List.of()))
        {
            if (b[0].equalsIgnoreCase(operator.trim()) && b[1].equalsIgnoreCase(consumer.trim())) return b;
        }
        return null;
    }

    /**
     * SubMFetchService fetches: one Url parameter of '|'-separated key=value pairs (clientmob, clientpin, ApiAuthKey,
     * tel, operator). Cylinder bookings (BSNL) answer with the distributor; the others with the bill.
     */
    private static String fetch(PortalServer s, Map<String, String> p, boolean cylinder) throws Exception
    {
        Map<String, String> q = new HashMap<>();
        for (String pair : p.getOrDefault("url", "").split("\\|"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq).toLowerCase(Locale.ROOT), pair.substring(eq + 1));
        }
        q.put("mob", q.getOrDefault("clientmob", ""));
        q.put("pin", q.getOrDefault("clientpin", ""));
        s.device(q);
        String tel = q.getOrDefault("tel", ""), operator = q.getOrDefault("operator", "");
        String[] b = bill(s, operator, tel);
        if (b == null) return PortalServer.json(PortalServer.row("tel", tel, "operator", operator, "records", "No bill found for " + tel + ".", "status", 0));
        Map<String, Object> record = cylinder
                ? PortalServer.row("customerName", b[2], "Billamount", b[3], "Netamount", b[3], "DistributorName", b[6], "desc", "Booking date " + b[4])
                : PortalServer.row("CustomerName", b[2], "Billamount", b[3], "Netamount", b[3], "DueAmt", b[3], "Billdate", b[4], "Duedate", b[5],
                        "Duedatefromto", b[4] + " to " + b[5], "desc", b[6]);
        return PortalServer.json(PortalServer.row("tel", tel, "operator", operator, "records", List.of(record), "status", 1));
    }

    /** BBPS fetches (bills and FASTag): servicename, accountNumber and a device key verified for some user. */
    private static String bbpsFetch(PortalServer s, Map<String, String> p)
    {
        String key = p.getOrDefault("apiauthkey", "");
        boolean known = false;
        for (PortalServer.User u : s.users.values()) known |= u.keys.contains(key);
        if (!known) return PortalServer.json(PortalServer.row("status", "false", "message", "Invalid ApiAuthKey"));
        String account = p.getOrDefault("accountnumber", "");
        String[] b = bill(s, p.getOrDefault("servicename", ""), account);
        if (b == null) return PortalServer.json(PortalServer.row("status", "false", "message", "No bill due for " + account + "."));
        return PortalServer.json(PortalServer.row("status", "true", "message", "Bill fetched successfully.", "name", b[2], "amount", b[3],
                "billdate", b[4], "duedate", b[5]));
    }

    /** BP <operator> <number>-<extra>-<extra>-<Name_>-<mobile> <amount> <pin>: debits the bill and records it. */
    private static String pay(PortalServer s, Map<String, String> p) throws Exception
    {
        PortalServer.User u = s.commandUser(p);
        String[] w = PortalServer.words(p);
        String[] acc = w.length == 5 ? w[2].split("-", -1) : new String[0];
        if (acc.length < 5) return "Invalid bill payment request.";
        BigDecimal amount;
        try
        {
            amount = new BigDecimal(w[3]);
        }
        catch (NumberFormatException e)
        {
            return "Invalid amount.";
        }
        PortalServer.Txn t = s.charge(u, "BillPayment", w[1], acc[0], amount);
        t.other = acc[0] + "-" + acc[1] + "-CustName:" + acc[3] + "-CustMobileNo:" + acc[4];
        return "Bill Payment Success</br>" + w[1] + " " + acc[0] + " Rs " + PortalServer.money(amount) + "</br>Txn ID: " + t.operatorId
                + "</br>Balance: " + PortalServer.money(u.balance);
    }
}
