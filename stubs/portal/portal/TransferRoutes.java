package portal;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the portal stand-in (see PortalServer): balance transfer and revert down the tree, CreateUser, DTH booking,
 * the ICICI UPI QR wallet load, and the outstanding of each user towards its parent (credit transferred to it, less
 * what went back to the parent).
 */
final class TransferRoutes
{
    /** A user's UPI QR, once activated with a display name. */
    static final class QrAccount
    {
        final String displayName, vpa;

        QrAccount(String displayName, String vpa)
        {
            this.displayName = displayName;
            this.vpa = vpa;
        }
    }

    /** A QR made for an amount; settled (and credited) when the bank status is checked after the bank received its payment. */
    static final class QrLoad
    {
        final String id, user, qr;
        final BigDecimal amount;
        final long created = System.currentTimeMillis();
        String status = "PENDING";

        QrLoad(String id, String user, BigDecimal amount, String qr)
        {
            this.id = id;
            this.user = user;
            this.amount = amount;
            this.qr = qr;
        }
    }

    static void register(PortalServer s)
    {
        Map<String, QrAccount> qr = new HashMap<>();
        List<QrLoad> loads = new ArrayList<>();

        // APIs.aspx: "TRANSFER <mobile> <amount> <pin>" and "REVERT <mobile> <amount> <pin>"
        s.routes.put("apis.aspx/transfer", p -> {
            PortalServer.User u = s.commandUser(p);
            PortalServer.User to = downline(s, u, PortalServer.words(p));
            PortalServer.Transfer t = s.transfer(u, to, "Transfer", amount(PortalServer.words(p)[2]));
            return "Transfer successful. Rs " + PortalServer.money(t.amount) + " transferred to " + to.name + " (" + to.mobile + "). Transfer Id "
                    + t.id + ". Your balance is " + PortalServer.money(u.balance) + ".";
        });
        s.routes.put("apis.aspx/revert", p -> {
            PortalServer.User u = s.commandUser(p);
            PortalServer.User from = downline(s, u, PortalServer.words(p));
            PortalServer.Transfer t = s.transfer(from, u, "Revert", amount(PortalServer.words(p)[2]));
            return "Revert successful. Rs " + PortalServer.money(t.amount) + " reverted from " + from.name + " (" + from.mobile + "). Transfer Id "
                    + t.id + ". Your balance is " + PortalServer.money(u.balance) + ".";
        });

        // APIs.aspx: "DTHBOOK <operator> <mobile> <amount> <customer name ...> <pin>"
        s.routes.put("apis.aspx/dthbook", p -> {
            PortalServer.User u = s.commandUser(p);
            String[] w = PortalServer.words(p);
            if (w.length < 6) return "Invalid DTH Booking request.";
            PortalServer.Txn t = s.charge(u, "DTH Booking", w[1], w[2], amount(w[3]));
            t.other = String.join(" ", java.util.Arrays.copyOfRange(w, 4, w.length - 1));
            return "DTH Booking accepted. Txn Id " + t.id + ", " + t.service + " for " + t.other + " (" + t.number + "), Rs " + PortalServer.money(t.amount)
                    + ". Your balance is " + PortalServer.money(u.balance) + ".";
        });

        s.routes.put("createuser", p -> {
            PortalServer.User parent = s.device(p);
            String mobile = p.getOrDefault("usermobileno", "").trim();
            String name = p.getOrDefault("username", "").trim();
            if (name.isEmpty()) return PortalServer.reply(false, "Invalid User Name.", new ArrayList<>());
            if (!mobile.matches("\\d{10}")) return PortalServer.reply(false, "Invalid Mobile Number.", new ArrayList<>());
            if (s.users.containsKey(mobile)) return PortalServer.reply(false, "Mobile No " + mobile + " is already registered.", new ArrayList<>());
            PortalServer.User c = s.addUser(parent, mobile, name);
            return PortalServer.reply(true, c.name + " (" + c.type + ") created under " + parent.name + ". The PIN is sent to " + mobile + ".",
                    PortalServer.row("MobileNo", c.mobile, "UserName", c.name, "Type", c.type));
        });

        // ---------------------------------------------------------------- outstanding
        s.routes.put("outstadingbalance", p -> {
            PortalServer.User u = s.device(p);
            PortalServer.User parent = s.user(u.parent == null ? "" : u.parent);
            return PortalServer.reply(true, "Outstanding balance.", PortalServer.row("Outstanding", PortalServer.money(outstanding(s, u, Long.MAX_VALUE)),
                    "ParentName", parent == null ? "" : parent.name));
        });
        s.routes.put("getmyoutstandingstatement", p -> {
            PortalServer.User u = s.device(p);
            return PortalServer.reply(true, "Outstanding statement.", statement(s, u, p));
        });
        s.routes.put("getdownlineoutstandinglist", p -> {
            PortalServer.User u = s.device(p);
            String cid = p.getOrDefault("cid", "").trim();
            List<Object> data = new ArrayList<>();
            for (PortalServer.User c : s.children(u))
            {
                if (cid.isEmpty() || cid.equals(c.mobile))
                {
                    data.add(PortalServer.row("UserId", c.mobile, "UserName", c.name, "MobileNo", c.mobile, "Outstanding",
                            PortalServer.money(outstanding(s, c, Long.MAX_VALUE))));
                }
            }
            return PortalServer.reply(true, "Downline outstanding.", data);
        });
        s.routes.put("getdownlineoutstandingstatement", p -> {
            PortalServer.User u = s.device(p);
            PortalServer.User c = s.user(p.getOrDefault("cid", "").trim());
            if (c == null || !s.isBelow(c, u)) return PortalServer.reply(false, "User is not in your downline.", new ArrayList<>());
            return PortalServer.reply(true, "Outstanding statement of " + c.name + ".", statement(s, c, p));
        });

        // ---------------------------------------------------------------- ICICI UPI QR wallet load
        s.routes.put("iciciupitransfer.asmx/loadwalletlimit", p -> {
            PortalServer.User u = s.device(p);
            BigDecimal limit = limit(s), used = used(loads, u);
            return PortalServer.reply(true, "Wallet load limit.", PortalServer.row("Limit", PortalServer.money(limit), "UsedLimit", PortalServer.money(used),
                    "RemainingLimit", PortalServer.money(limit.subtract(used))));
        });
        s.routes.put("iciciupitransfer.asmx/getmnogenerateqrcode", p -> {
            QrAccount a = qr.get(s.device(p).mobile);
            if (a == null) return PortalServer.reply(false, "QR code is not activated.", new ArrayList<>());
            return PortalServer.reply(true, "QR code is active.", PortalServer.row("DisplayName", a.displayName, "VPA", a.vpa));
        });
        s.routes.put("iciciupitransfer.asmx/mnogenerateqrcode", p -> {
            PortalServer.User u = s.device(p);
            String name = p.getOrDefault("displayname", "").trim();
            if (name.isEmpty()) return PortalServer.reply(false, "Invalid Display Name.", new ArrayList<>());
            if (qr.containsKey(u.mobile)) return PortalServer.reply(false, "QR code is already activated.", new ArrayList<>());
            QrAccount a = new QrAccount(name, "gsr" + u.mobile + "@icici");
            qr.put(u.mobile, a);
            return PortalServer.reply(true, "QR code activated for " + name + ".", PortalServer.row("DisplayName", a.displayName, "VPA", a.vpa));
        });
        s.routes.put("iciciupitransfer.asmx/generateqrcode", p -> {
            PortalServer.User u = s.device(p);
            QrAccount a = qr.get(u.mobile);
            if (a == null) return PortalServer.reply(false, "QR code is not activated.", new ArrayList<>());
            BigDecimal amount;
            try
            {
                amount = new BigDecimal(p.getOrDefault("amount", "").trim());
            }
            catch (NumberFormatException e)
            {
                return PortalServer.reply(false, "Invalid Amount.", new ArrayList<>());
            }
            BigDecimal remaining = limit(s).subtract(used(loads, u));
            if (amount.signum() <= 0) return PortalServer.reply(false, "Invalid Amount.", new ArrayList<>());
            if (amount.compareTo(remaining) > 0) return PortalServer.reply(false, "Amount is more than your remaining limit of Rs " + PortalServer.money(remaining) + ".", new ArrayList<>());
            String id = "GSQ" + (100001 + loads.size());
            QrLoad l = new QrLoad(id, u.mobile, amount, "upi://pay?pa=" + a.vpa + "&pn=" + a.displayName.replace(" ", "%20") + "&am=" + PortalServer.money(amount) + "&tr=" + id + "&cu=INR");
            loads.add(l);
            return PortalServer.reply(true, "QR code generated.", PortalServer.row("systemtransactionId", l.id, "QrString", l.qr, "Amount", PortalServer.money(amount)));
        });
        s.routes.put("iciciupitransfer.asmx/statuscheckfromlocal", p -> {
            QrLoad l = load(loads, s.device(p), p);
            if (l == null) return PortalServer.reply(false, "Transaction not found.", new ArrayList<>());
            return PortalServer.reply(true, "Status " + l.status + ".", PortalServer.row("systemtransactionId", l.id, "Status", l.status, "Amount", PortalServer.money(l.amount)));
        });
        s.routes.put("iciciupitransfer.asmx/statuscheckfrombank", p -> {
            PortalServer.User u = s.device(p);
            QrLoad l = load(loads, u, p);
            if (l == null) return PortalServer.reply(false, "Transaction not found.", new ArrayList<>());
            String msg = "Payment of Rs " + PortalServer.money(l.amount) + " was already credited.";
            if (l.status.equals("PENDING") && !s.paidQrs.contains(l.id))
            {
                msg = "Payment of Rs " + PortalServer.money(l.amount) + " is pending at the bank.";
            }
            else if (l.status.equals("PENDING"))
            {
                // the bank has the QR's payment: settle it and credit the wallet
                l.status = "SUCCESS";
                u.balance = u.balance.add(l.amount);
                msg = "Payment of Rs " + PortalServer.money(l.amount) + " received. Your wallet is credited. Balance Rs " + PortalServer.money(u.balance) + ".";
            }
            return PortalServer.reply(true, msg, PortalServer.row("systemtransactionId", l.id, "Status", l.status, "Amount", PortalServer.money(l.amount)));
        });
    }

    /** The user the command's second word names, who must be in u's downline. */
    private static PortalServer.User downline(PortalServer s, PortalServer.User u, String[] w) throws PortalServer.Refusal
    {
        if (w.length != 4) throw new PortalServer.Refusal("Invalid request.");
        PortalServer.User c = s.user(w[1]);
        if (c == null || !s.isBelow(c, u)) throw new PortalServer.Refusal("Mobile No " + w[1] + " is not in your downline.");
        return c;
    }

    private static BigDecimal amount(String text) throws PortalServer.Refusal
    {
        try
        {
            return new BigDecimal(text);
        }
        catch (NumberFormatException e)
        {
            throw new PortalServer.Refusal("Invalid amount.");
        }
    }

    /** Whether t is credit c's parent gave c (+1), something c paid back to its parent (-1), or neither (0). */
    private static int sign(PortalServer.Transfer t, PortalServer.User c)
    {
        if (c.parent == null) return 0;
        if (t.from.equals(c.parent) && t.to.equals(c.mobile) && t.kind.equals("Transfer")) return 1;
        if (t.from.equals(c.mobile) && t.to.equals(c.parent)) return -1;
        return 0;
    }

    /** What c owes its parent from the transfers made before the given time. */
    static BigDecimal outstanding(PortalServer s, PortalServer.User c, long before)
    {
        BigDecimal out = BigDecimal.ZERO;
        for (PortalServer.Transfer t : s.transfers) if (t.created < before) out = out.add(t.amount.multiply(BigDecimal.valueOf(sign(t, c))));
        return out;
    }

    /** c's credits and collections between StartDate and EndDate (yyyy-MM-dd), with the outstanding after each. */
    private static List<Object> statement(PortalServer s, PortalServer.User c, Map<String, String> p) throws PortalServer.Refusal
    {
        long from, to;
        try
        {
            ZoneId zone = ZoneId.systemDefault();
            from = LocalDate.parse(p.getOrDefault("startdate", "").trim()).atStartOfDay(zone).toInstant().toEpochMilli();
            to = LocalDate.parse(p.getOrDefault("enddate", "").trim()).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        }
        catch (Exception e)
        {
            throw new PortalServer.Refusal(PortalServer.reply(false, "Invalid date.", new ArrayList<>()));
        }
        BigDecimal out = outstanding(s, c, from);
        List<Object> data = new ArrayList<>();
        for (PortalServer.Transfer t : s.transfers)
        {
            int sign = sign(t, c);
            if (sign == 0 || t.created < from || t.created >= to) continue;
            out = out.add(t.amount.multiply(BigDecimal.valueOf(sign)));
            data.add(PortalServer.row("TransferId", String.valueOf(t.id), "CreatedDate", "/Date(" + t.created + ")/", "Type", sign > 0 ? "Credit" : "Collection",
                    "Remark", t.kind, "UserName", s.user(t.from).name, "Amount", PortalServer.money(t.amount), "Outstanding", PortalServer.money(out)));
        }
        return data;
    }

    /** The daily amount a user may load by QR (seed record icicilimit). */
    private static BigDecimal limit(PortalServer s)
    {
        return new BigDecimal(s.seed.get("icicilimit").get(0)[0]);
    }

    /** What u loaded by QR today. */
    private static BigDecimal used(List<QrLoad> loads, PortalServer.User u)
    {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        BigDecimal used = BigDecimal.ZERO;
        for (QrLoad l : loads) if (l.user.equals(u.mobile) && l.status.equals("SUCCESS") && l.created >= today) used = used.add(l.amount);
        return used;
    }

    private static QrLoad load(List<QrLoad> loads, PortalServer.User u, Map<String, String> p)
    {
        String id = p.getOrDefault("systemtransactionid", "").trim();
        for (QrLoad l : loads) if (l.id.equals(id) && l.user.equals(u.mobile)) return l;
        return null;
    }
}
