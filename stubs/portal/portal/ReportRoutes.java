package portal;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the portal stand-in (see PortalServer): commission slabs and commission earned, credit and debit lists,
 * the recharge, account and FOS reports, the com complaint command, and payment requests, which a user files under
 * its parent and the parent rejects or collects.
 */
final class ReportRoutes
{
    /** A payment request filed with Cmd=PayReq; status as the app reads PaymetStatus: 0 requested, 1 rejected, 3/4/5 collected. */
    static final class PayRequest
    {
        final long id;
        final String user, parent, parentBank, childBank, childAccount, transferId, type, remark;
        final BigDecimal amount;
        final long created = System.currentTimeMillis();
        BigDecimal approved = BigDecimal.ZERO;
        int status;

        PayRequest(long id, PortalServer.User u, Map<String, String> p, BigDecimal amount)
        {
            this.id = id;
            this.user = u.mobile;
            this.parent = u.parent;
            this.amount = amount;
            parentBank = p.getOrDefault("pbank", "NA");
            childBank = p.getOrDefault("cbank", "NA");
            childAccount = p.getOrDefault("cac", "NA");
            transferId = p.getOrDefault("tid", "");
            type = p.getOrDefault("ptype", "");
            remark = p.getOrDefault("remark", "NA");
        }
    }

    static void register(PortalServer s)
    {
        List<PayRequest> requests = new ArrayList<>();

        // ---------------------------------------------------------------- commission
        // the slabs of seed.txt; a slab's commission is the percent the service's commission record credits
        s.routes.put("commissionlist", p -> {
            s.device(p);
            List<Object> data = new ArrayList<>();
            for (String[] c : s.seed.getOrDefault("commslab", new ArrayList<>()))
            {
                data.add(PortalServer.row("RechargeType", c[0], "ServiceName", c[1], "Commission", PortalServer.money(percent(s, c[1])),
                        "SurCharge", c[2], "CommissionType", "Percentage"));
            }
            return PortalServer.reply(true, "Commission list.", data);
        });
        // the commission the user's payments of Date (yyyy-MM-dd) earned, by service
        s.routes.put("datewisecommission", p -> {
            PortalServer.User u = s.device(p);
            long[] day = range(p.get("date"), p.get("date"));
            Map<String, BigDecimal[]> byService = new LinkedHashMap<>();
            for (PortalServer.Txn t : s.txnsOf(u))
            {
                if (t.created < day[0] || t.created >= day[1]) continue;
                BigDecimal[] sum = byService.computeIfAbsent(t.service, k -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
                sum[0] = sum[0].add(t.amount);
                sum[1] = sum[1].add(t.commission);
            }
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, BigDecimal[]> e : byService.entrySet())
            {
                data.add(PortalServer.row("ServiceName", e.getKey(), "Amount", PortalServer.money(e.getValue()[0]), "Commission", PortalServer.money(e.getValue()[1])));
            }
            return PortalServer.reply(true, "Commission of " + p.get("date") + ".", data);
        });

        // ---------------------------------------------------------------- balance transfers
        s.routes.put("creditlist", p -> {
            PortalServer.User u = s.device(p);
            return PortalServer.reply(true, "Credit list.", credits(s, u, 0, Long.MAX_VALUE));
        });
        s.routes.put("debitlist", p -> {
            PortalServer.User u = s.device(p);
            List<Object> data = new ArrayList<>();
            for (PortalServer.Transfer t : s.transfers)
            {
                if (!t.from.equals(u.mobile)) continue;
                data.add(0, PortalServer.row("Amount", PortalServer.money(t.amount), "CurrentAmount", PortalServer.money(t.fromClosing), "Remark", "",
                        "UserName", u.name, "RechargeId", String.valueOf(t.id), "DebitTypeName", "Debit", "PaymentTypeName", t.kind,
                        "CreatedDate", "/Date(" + t.created + ")/", "CreditUserName", s.user(t.to).name + " (" + t.to + ")"));
            }
            return PortalServer.reply(true, "Debit list.", data);
        });
        // Account Reports: the credits of StartDate..EndDate
        s.routes.put("mytopupdate", p -> {
            PortalServer.User u = s.device(p);
            long[] r = range(p.get("startdate"), p.get("enddate"));
            return PortalServer.reply(true, "Top-up list.", credits(s, u, r[0], r[1]));
        });
        // FOS statement: the balance moved in and out of the user in StartDate..EndDate
        s.routes.put("apiandroid.aspx/fosstatement", p -> {
            PortalServer.User u = textUser(s, p);
            long[] r = range(p.get("startdate"), p.get("enddate"));
            List<Object> data = new ArrayList<>();
            for (PortalServer.Transfer t : s.transfers)
            {
                if (t.created < r[0] || t.created >= r[1] || !(t.from.equals(u.mobile) || t.to.equals(u.mobile))) continue;
                boolean in = t.to.equals(u.mobile);
                PortalServer.User other = s.user(in ? t.from : t.to);
                data.add(PortalServer.row("Id", String.valueOf(t.id), "Type", in ? "Credit" : "Debit", "PaymentType", t.kind,
                        "UserName", other.name + " (" + other.mobile + ")", "Amount", PortalServer.money(t.amount),
                        "Opening", PortalServer.money(in ? t.toOpening : t.fromOpening), "Closing", PortalServer.money(in ? t.toClosing : t.fromClosing),
                        "CreatedDate", "/Date(" + t.created + ")/"));
            }
            return PortalServer.reply(true, "FOS statement.", data);
        });
        // Recharge Reports: the user's transactions of StartDate..EndDate
        s.routes.put("apiandroid.aspx/rechargereport", p -> {
            PortalServer.User u = textUser(s, p);
            long[] r = range(p.get("startdate"), p.get("enddate"));
            List<Object> data = new ArrayList<>();
            for (PortalServer.Txn t : s.txnsOf(u)) if (t.created >= r[0] && t.created < r[1]) data.add(PortalServer.txnRow(t));
            return PortalServer.reply(true, "Recharge report.", data);
        });

        // ---------------------------------------------------------------- complaints
        // APIs.aspx: "com <recharge id> <pin> <remark ...>" (the PIN is the third word)
        s.routes.put("apis.aspx/com", p -> {
            String[] w = PortalServer.words(p);
            PortalServer.User u = s.user(p.getOrDefault("mob", "").trim());
            if (u == null || w.length < 3 || !u.pin.equals(w[2])) return "Invalid Mobile No or PIN.";
            if (!u.keys.contains(p.getOrDefault("apiauthkey", ""))) return "Invalid ApiAuthKey";
            PortalServer.Txn txn = null;
            for (PortalServer.Txn t : s.txnsOf(u)) if (String.valueOf(t.id).equals(w[1])) txn = t;
            if (txn == null) return "Invalid Recharge ID.";
            String remark = w.length > 3 ? String.join(" ", java.util.Arrays.copyOfRange(w, 3, w.length)) : "NA";
            PortalServer.Complaint c = new PortalServer.Complaint(7000 + s.complaints.size() + 1, u.mobile, w[1], remark);
            s.complaints.add(c);
            return "Complaint registered.</br>Complaint No: " + c.id + "</br>Recharge ID: " + txn.id + " (" + txn.service + " " + txn.number + ", Rs "
                    + PortalServer.money(txn.amount) + ")";
        });

        // ---------------------------------------------------------------- payment requests
        s.routes.put("acceptedpaymentrequesttype", p -> {
            s.device(p);
            List<Object> data = new ArrayList<>();
            for (String[] t : s.seed.getOrDefault("paytype", new ArrayList<>())) data.add(t[0]);
            return PortalServer.reply(true, "Payment types.", data);
        });
        // the bank accounts of the user's parent, who receives the payment: "id,name#id,name#"
        s.routes.put("apiandroid.aspx/bnm", p -> {
            PortalServer.User u = textUser(s, p);
            StringBuilder sb = new StringBuilder();
            for (String[] b : s.seed.getOrDefault("paybank", new ArrayList<>())) if (b[0].equals(u.parent)) sb.append(b[1]).append(',').append(b[2]).append('#');
            return sb.toString();
        });
        s.routes.put("apiandroid.aspx/payreq", p -> {
            PortalServer.User u = textUser(s, p);
            PortalServer.User parent = s.user(u.parent == null ? "" : u.parent);
            if (parent == null) return "You have no parent to request a payment from.";
            BigDecimal amount;
            try
            {
                amount = new BigDecimal(p.getOrDefault("amount", "").trim());
            }
            catch (NumberFormatException e)
            {
                return "Invalid amount.";
            }
            if (amount.signum() <= 0) return "Invalid amount.";
            PayRequest r = new PayRequest(9000 + requests.size() + 1, u, p, amount);
            requests.add(r);
            return "Payment request of Rs " + PortalServer.money(amount) + " sent to " + parent.name + " (" + parent.mobile + "). Request ID: " + r.id;
        });
        // the user's own requests, newest first
        s.routes.put("paymentrequestlist", p -> {
            PortalServer.User u = s.device(p);
            List<Object> data = new ArrayList<>();
            for (PayRequest r : requests) if (r.user.equals(u.mobile)) data.add(0, requestRow(s, r));
            return PortalServer.reply(true, "Payment request list.", data);
        });
        // the requests filed under the user by its children, StartDate..EndDate
        s.routes.put("chiledpaymentrequestlist", p -> {
            PortalServer.User u = s.device(p);
            long[] r = range(p.get("startdate"), p.get("enddate"));
            List<Object> data = new ArrayList<>();
            for (PayRequest q : requests) if (u.mobile.equals(q.parent) && q.created >= r[0] && q.created < r[1]) data.add(0, requestRow(s, q));
            return PortalServer.reply(true, "Child payment request list.", data);
        });
        // ProcessStatus 1 rejects; 4 collects; 3 and 5 collect and transfer BalanceTransferAmount to the child
        s.routes.put("paymentrequestprocessnew", p -> {
            PortalServer.User u = s.device(p);
            PayRequest r = null;
            for (PayRequest q : requests) if (String.valueOf(q.id).equals(p.getOrDefault("paymentreqid", "").trim())) r = q;
            if (r == null || !u.mobile.equals(r.parent)) return PortalServer.reply(false, "Payment request not found.", new ArrayList<>());
            if (r.status != 0) return PortalServer.reply(false, "Payment request " + r.id + " is already processed.", new ArrayList<>());
            int status;
            BigDecimal approve, transfer;
            try
            {
                status = Integer.parseInt(p.getOrDefault("processstatus", "").trim());
                approve = new BigDecimal(p.getOrDefault("approveamount", "0").trim());
                transfer = new BigDecimal(p.getOrDefault("balancetransferamount", "0").trim());
            }
            catch (NumberFormatException e)
            {
                return PortalServer.reply(false, "Invalid request.", new ArrayList<>());
            }
            PortalServer.User child = s.user(r.user);
            String msg;
            if (status == 1)
            {
                msg = "Payment request " + r.id + " rejected.";
            }
            else if (status == 4)
            {
                r.approved = approve;
                msg = "Payment request " + r.id + " collected. Rs " + PortalServer.money(approve) + " approved.";
            }
            else if (status == 3 || status == 5)
            {
                try
                {
                    s.transfer(u, child, "Payment Request", transfer);
                }
                catch (PortalServer.Refusal e)
                {
                    return PortalServer.reply(false, e.getMessage(), new ArrayList<>());
                }
                r.approved = approve;
                msg = "Payment request " + r.id + " collected. Rs " + PortalServer.money(transfer) + " transferred to " + child.name + ".";
            }
            else
            {
                return PortalServer.reply(false, "Invalid process status.", new ArrayList<>());
            }
            r.status = status;
            return PortalServer.reply(true, msg, new ArrayList<>());
        });
    }

    /** The percent the core credits back on a payment of this service (its last commission record), else 0. */
    private static BigDecimal percent(PortalServer s, String service)
    {
        BigDecimal pc = BigDecimal.ZERO;
        for (String[] c : s.seed.getOrDefault("commission", new ArrayList<>())) if (c[0].equalsIgnoreCase(service)) pc = new BigDecimal(c[1]);
        return pc;
    }

    /** The transfers u received between the two times, newest first, as CreditList rows. */
    private static List<Object> credits(PortalServer s, PortalServer.User u, long from, long to)
    {
        List<Object> data = new ArrayList<>();
        for (PortalServer.Transfer t : s.transfers)
        {
            if (!t.to.equals(u.mobile) || t.created < from || t.created >= to) continue;
            data.add(0, PortalServer.row("Amount", PortalServer.money(t.amount), "CurrentAmount", PortalServer.money(t.toClosing), "Remark", "",
                    "UserName", u.name, "RechargeId", String.valueOf(t.id), "CreditTypeName", "Credit", "PaymentTypeName", t.kind,
                    "CreatedDate", "/Date(" + t.created + ")/", "DebitUserName", s.user(t.from).name + " (" + t.from + ")"));
        }
        return data;
    }

    private static Map<String, Object> requestRow(PortalServer s, PayRequest r)
    {
        PortalServer.User child = s.user(r.user);
        return PortalServer.row("Id", String.valueOf(r.id), "parentBankDetails", r.parentBank, "ChildBankName", r.childBank, "ChildAccountNo", r.childAccount,
                "TransferId", r.transferId, "PaymentType", r.type, "Amount", PortalServer.money(r.amount), "ApproveAmount", PortalServer.money(r.approved),
                "Remark", r.remark, "PaymetStatus", String.valueOf(r.status), "CreatedDate", "/Date(" + r.created + ")/",
                "CreatedBY", child.name + " (" + child.mobile + ")", "UserMobileNo", child.mobile);
    }

    /** [start, end) in ms of the days from..to (yyyy-MM-dd); a bad date is refused. */
    private static long[] range(String from, String to) throws PortalServer.Refusal
    {
        try
        {
            ZoneId zone = ZoneId.systemDefault();
            return new long[] {LocalDate.parse(from.trim()).atStartOfDay(zone).toInstant().toEpochMilli(),
                    LocalDate.parse(to.trim()).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()};
        }
        catch (Exception e)
        {
            throw new PortalServer.Refusal(PortalServer.reply(false, "Invalid date.", new ArrayList<>()));
        }
    }

    /** The user an APIAndroid.aspx request names (Mob, pin) with a verified ApiAuthKey; refused in plain text. */
    private static PortalServer.User textUser(PortalServer s, Map<String, String> p) throws PortalServer.Refusal
    {
        PortalServer.User u = s.user(p.getOrDefault("mob", "").trim());
        if (u == null || !u.pin.equals(p.getOrDefault("pin", "").trim())) throw new PortalServer.Refusal("Invalid Mobile No or PIN.");
        if (!u.keys.contains(p.getOrDefault("apiauthkey", ""))) throw new PortalServer.Refusal("Invalid ApiAuthKey");
        return u;
    }
}
