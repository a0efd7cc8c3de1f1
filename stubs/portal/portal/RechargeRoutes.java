package portal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes of the portal stand-in (see PortalServer): the prepaid, DTH and postpaid recharge commands of
 * APIs.aspx, and the SubMFetchService lookups (operator by number, R-offers, plans, DTH customers and plans),
 * all from the seed records named below.
 */
final class RechargeRoutes
{
    /** A DTH subscriber of seed.txt (dthcustomer); a DTH recharge adds to its balance. */
    static final class DthCustomer
    {
        String operator, id, name, status, monthly, nextDate, plan;
        BigDecimal balance;
        int heavyRefreshes;
    }

    static void register(PortalServer s)
    {
        List<DthCustomer> customers = new ArrayList<>();
        for (String[] c : seed(s, "dthcustomer"))
        {
            DthCustomer d = new DthCustomer();
            d.operator = c[0];
            d.id = c[1];
            d.name = c[2];
            d.status = c[3];
            d.monthly = c[4];
            d.balance = new BigDecimal(c[5]);
            d.nextDate = c[6];
            d.plan = c[7];
            customers.add(d);
        }

        // Rr|Stv|DTH|PP <operator> <number> <amount> <pin>: debits the sender and records the transaction
        s.routes.put("apis.aspx/rr", p -> recharge(s, p, "Recharge", customers));
        s.routes.put("apis.aspx/stv", p -> recharge(s, p, "Recharge", customers));
        s.routes.put("apis.aspx/dth", p -> recharge(s, p, "DTH", customers));
        s.routes.put("apis.aspx/pp", p -> recharge(s, p, "Postpaid", customers));

        // the operator and circle of a mobile number, by its longest prefix in the seed (mobileprefix)
        s.routes.put("submfetchservice.asmx/mobile_check", p -> {
            Map<String, String> q = fetchUser(s, p);
            String tel = q.getOrDefault("tel", "");
            String[] best = null;
            for (String[] m : seed(s, "mobileprefix"))
            {
                if (tel.startsWith(m[0]) && (best == null || m[0].length() > best[0].length())) best = m;
            }
            if (best == null) return PortalServer.json(PortalServer.row("tel", tel, "records", notFound("Operator not found for " + tel), "status", 0));
            return PortalServer.json(PortalServer.row("tel", tel, "records", PortalServer.row("Operator", best[1], "circle", best[2], "status", 1), "status", 1));
        });

        // the R-offers of the operator (roffer)
        s.routes.put("submfetchservice.asmx/roffer", p -> {
            Map<String, String> q = fetchUser(s, p);
            String tel = q.getOrDefault("tel", ""), operator = q.getOrDefault("operator", "");
            List<Object> records = new ArrayList<>();
            for (String[] r : seed(s, "roffer")) if (r[0].equalsIgnoreCase(operator)) records.add(PortalServer.row("rs", r[1], "desc", r[2]));
            return PortalServer.json(PortalServer.row("tel", tel, "operator", operator,
                    "records", records.isEmpty() ? notFound("No offer for " + tel) : records, "status", records.isEmpty() ? 0 : 1));
        });

        // the plans of the operator in the circle, by category (mobileplan); the app spells the circle key "cricle"
        s.routes.put("submfetchservice.asmx/simple", p -> {
            Map<String, String> q = fetchUser(s, p);
            String operator = q.getOrDefault("operator", ""), circle = q.getOrDefault("cricle", "");
            Map<String, List<Object>> records = new LinkedHashMap<>();
            for (String[] m : seed(s, "mobileplan"))
            {
                if (!m[0].equalsIgnoreCase(operator) || !m[1].equalsIgnoreCase(circle)) continue;
                records.computeIfAbsent(m[2], k -> new ArrayList<>()).add(PortalServer.row("rs", m[3], "validity", m[4], "desc", m[5], "last_update", m[6]));
            }
            return PortalServer.json(PortalServer.row("records", records, "status", records.isEmpty() ? 0 : 1));
        });

        // a heavy refresh sent to a DTH subscriber's set-top box
        s.routes.put("submfetchservice.asmx/dth_heavy", p -> {
            Map<String, String> q = fetchUser(s, p);
            DthCustomer c = customer(s, customers, q);
            String tel = q.getOrDefault("tel", ""), operator = q.getOrDefault("operator", "");
            if (c == null) return PortalServer.json(PortalServer.row("tel", tel, "operator", operator, "records", notFound("Customer Id " + tel + " not found"), "status", 0));
            c.heavyRefreshes++;
            return PortalServer.json(PortalServer.row("tel", tel, "operator", operator, "records",
                    List.of(PortalServer.row("desc", "Heavy refresh sent to the set-top box (" + c.heavyRefreshes + ")", "customerName", c.name)), "status", 1));
        });

        // a DTH subscriber's details
        s.routes.put("submfetchservice.asmx/dth_customer_info", p -> {
            Map<String, String> q = fetchUser(s, p);
            DthCustomer c = customer(s, customers, q);
            String tel = q.getOrDefault("tel", ""), operator = q.getOrDefault("operator", "");
            if (c == null) return PortalServer.json(PortalServer.row("tel", tel, "operator", operator, "records", notFound("Customer Id " + tel + " not found"), "status", 0));
            return PortalServer.json(PortalServer.row("tel", tel, "operator", operator, "records", List.of(PortalServer.row(
                    "MonthlyRecharge", c.monthly, "Balance", PortalServer.money(c.balance), "customerName", c.name, "status", c.status,
                    "NextRechargeDate", c.nextDate, "planname", c.plan)), "status", 1));
        });

        // the DTH operator's plans and add-on packs, each with its prices by period (dthplan)
        s.routes.put("submfetchservice.asmx/dth", p -> {
            Map<String, String> q = fetchUser(s, p);
            String operator = dthOperator(s, q.getOrDefault("operator", ""));
            String[] periods = {"1 MONTHS", "3 MONTHS", "6 MONTHS", "1 YEAR"};
            Map<String, List<Object>> records = new LinkedHashMap<>();
            for (String[] d : seed(s, "dthplan"))
            {
                if (!d[0].equalsIgnoreCase(operator)) continue;
                Map<String, Object> rs = new LinkedHashMap<>();
                for (int i = 0; i < periods.length; i++) if (!d[4 + i].isEmpty()) rs.put(periods[i], d[4 + i]);
                records.computeIfAbsent(d[1], k -> new ArrayList<>()).add(PortalServer.row("rs", rs, "desc", d[3], "plan_name", d[2], "last_update", d[8]));
            }
            return PortalServer.json(PortalServer.row("records", records, "status", records.isEmpty() ? 0 : 1));
        });
    }

    private static List<String[]> seed(PortalServer s, String kind)
    {
        return s.seed.getOrDefault(kind, new ArrayList<>());
    }

    private static Map<String, Object> notFound(String desc)
    {
        return PortalServer.row("status", 0, "desc", desc);
    }

    /**
     * The name=value pairs of a SubMFetchService request's Url parameter (joined by "|"), keys lowercased;
     * clientmob, clientpin and ApiAuthKey must name a user with that PIN and a verified device key.
     */
    private static Map<String, String> fetchUser(PortalServer s, Map<String, String> p) throws PortalServer.Refusal
    {
        Map<String, String> q = new HashMap<>();
        for (String pair : p.getOrDefault("url", "").split("\\|"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq).trim().toLowerCase(Locale.ROOT), pair.substring(eq + 1).trim());
        }
        Map<String, String> login = new HashMap<>();
        login.put("mobileno", q.getOrDefault("clientmob", ""));
        login.put("pinno", q.getOrDefault("clientpin", ""));
        login.put("apiauthkey", q.getOrDefault("apiauthkey", ""));
        s.device(login);
        return q;
    }

    /** The DTH operator's name in the DTH command, for any of the names the app uses for it (dthname). */
    private static String dthOperator(PortalServer s, String name)
    {
        for (String[] n : seed(s, "dthname")) for (String alias : n) if (alias.equalsIgnoreCase(name.trim())) return n[0];
        return name;
    }

    private static DthCustomer customer(PortalServer s, List<DthCustomer> customers, Map<String, String> q)
    {
        String operator = dthOperator(s, q.getOrDefault("operator", "")), id = q.getOrDefault("tel", "");
        for (DthCustomer c : customers) if (c.operator.equalsIgnoreCase(operator) && c.id.equals(id)) return c;
        return null;
    }

    /** <command> <operator> <number> <amount> <pin>, the operator one the seed lists for the command (rechargeoperator). */
    private static String recharge(PortalServer s, Map<String, String> p, String type, List<DthCustomer> customers) throws Exception
    {
        PortalServer.User u = s.commandUser(p);
        String[] w = PortalServer.words(p);
        if (w.length < 5) return "Invalid request. Send " + w[0] + " <operator> <number> <amount> <pin>.";
        String given = String.join(" ", Arrays.copyOfRange(w, 1, w.length - 3));
        String number = w[w.length - 3];
        String operator = null;
        for (String[] o : seed(s, "rechargeoperator")) if (o[0].equalsIgnoreCase(w[0]) && o[1].equalsIgnoreCase(given)) operator = o[1];
        if (operator == null) return "Invalid operator " + given + ".";
        if (type.equals("DTH") ? !number.matches("\\d{5,16}") : !number.matches("\\d{10}")) return "Invalid number " + number + ".";
        BigDecimal amount;
        try
        {
            amount = new BigDecimal(w[w.length - 2]);
        }
        catch (NumberFormatException e)
        {
            return "Invalid amount.";
        }
        String service = w[0].equalsIgnoreCase("Stv") ? operator + " STV" : operator;
        PortalServer.Txn t = s.charge(u, type, service, number, amount);
        if (type.equals("DTH"))
        {
            for (DthCustomer c : customers) if (c.operator.equalsIgnoreCase(operator) && c.id.equals(number)) c.balance = c.balance.add(amount);
        }
        return type + " Successful</br>" + service + " " + number + " Rs " + PortalServer.money(amount) + "</br>Txn ID : " + t.operatorId
                + "</br>Recharge ID : " + t.id + "</br>Balance : Rs " + PortalServer.money(u.balance);
    }
}
