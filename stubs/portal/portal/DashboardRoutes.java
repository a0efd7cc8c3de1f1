package portal;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** Routes of the portal stand-in (see PortalServer): the dashboards' news, banners, downline tree, today's summary and the store page. */
final class DashboardRoutes
{
    static void register(PortalServer s)
    {
        // news <pin>: the news lines of seed.txt, as plain text
        s.routes.put("apis.aspx/news", p -> {
            s.commandUser(p);
            List<String> lines = new ArrayList<>();
            for (String[] n : s.seed.getOrDefault("news", new ArrayList<>())) lines.add(n[0]);
            return String.join(" | ", lines);
        });
        // the banners of seed.txt (images served from stubs/portal/files under /uploadimages/)
        s.routes.put("mobilebannerlist", p -> {
            s.device(p);
            List<Object> data = new ArrayList<>();
            for (String[] b : s.seed.getOrDefault("banner", new ArrayList<>()))
            {
                data.add(PortalServer.row("Id", b[0], "BannerName", b[1], "BannerUrl", b[2], "ImageName", b[3], "IsActive", b[4]));
            }
            return PortalServer.reply(true, "Banner list.", data);
        });
        // the direct children of the user (or of the downline user UserMobileNo names), with balances
        s.routes.put("getchiledtree", p -> {
            PortalServer.User u = s.device(p);
            String of = p.getOrDefault("usermobileno", "").trim();
            PortalServer.User parent = of.isEmpty() ? u : s.users.get(of);
            if (parent == null || (parent != u && !s.isBelow(parent, u))) return PortalServer.reply(false, "Not in your downline.", new ArrayList<>());
            List<Object> data = new ArrayList<>();
            for (PortalServer.User c : s.children(parent))
            {
                String[] name = c.name.split(" ", 2);
                data.add(PortalServer.row("UserId", c.mobile, "UserName", c.name, "FirstName", name[0], "LastName", name.length > 1 ? name[1] : "",
                        "MobileNo", c.mobile, "Balance", PortalServer.money(c.balance)));
            }
            return PortalServer.reply(!data.isEmpty(), data.isEmpty() ? "Child not available." : "Child list.", data);
        });
        s.routes.put("todayrechragesummary", p -> summary(s, s.device(p)));
        // the app's store page (/store/apps/details), read by the dashboards' update check: the version of seed.txt
        s.routes.put("details", p -> "<html><body><div><div>Current Version</div><span>"
                + s.seed.get("storeversion").get(0)[0] + "</span></div></body></html>");
    }

    /** Today's recharges by status, AEPS transactions (rechargeType AEPS), and the day's opening and closing balance. */
    private static String summary(PortalServer s, PortalServer.User u)
    {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int[] count = new int[4];
        BigDecimal[] amount = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        int[] aepsCount = new int[4];
        BigDecimal[] aepsAmount = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal aepsCommission = BigDecimal.ZERO, change = BigDecimal.ZERO;
        for (PortalServer.Txn t : s.txns)
        {
            if (!t.user.equals(u.mobile) || t.created < today) continue;
            change = change.add(t.closing.subtract(t.opening));
            String st = t.status.toUpperCase();
            int k = st.startsWith("SUCC") ? 0 : st.startsWith("PEND") ? 1 : st.startsWith("FAIL") ? 2 : -1;
            boolean aeps = "AEPS".equalsIgnoreCase(t.rechargeType);
            int[] c = aeps ? aepsCount : count;
            BigDecimal[] a = aeps ? aepsAmount : amount;
            if (k >= 0)
            {
                c[k]++;
                a[k] = a[k].add(t.amount);
            }
            c[3]++;
            a[3] = a[3].add(t.amount);
            if (aeps) aepsCommission = aepsCommission.add(t.commission);
        }
        for (PortalServer.Transfer t : s.transfers)
        {
            if (t.created < today) continue;
            if (t.from.equals(u.mobile)) change = change.subtract(t.amount);
            if (t.to.equals(u.mobile)) change = change.add(t.amount);
        }
        return PortalServer.reply(true, "Today's summary.", PortalServer.row(
                "SuccessRechargeCount", String.valueOf(count[0]), "SuccessAmountTotal", PortalServer.money(amount[0]),
                "PendingRechargeCount", String.valueOf(count[1]), "PendingAmountTotal", PortalServer.money(amount[1]),
                "FailRechargeCount", String.valueOf(count[2]), "FailAmountTotal", PortalServer.money(amount[2]),
                "TotalRechargeCount", String.valueOf(count[3]), "TotalAmount", PortalServer.money(amount[3]),
                "AEsuccess", aepsCount[0] + "|" + PortalServer.money(aepsAmount[0]),
                "AEpending", aepsCount[1] + "|" + PortalServer.money(aepsAmount[1]),
                "AEfailure", aepsCount[2] + "|" + PortalServer.money(aepsAmount[2]),
                "AEPSTotal", aepsCount[3] + "|" + PortalServer.money(aepsAmount[3]),
                "commissionpayin", PortalServer.money(aepsCommission),
                "OpBal", PortalServer.money(u.balance.subtract(change)), "Closingbalance", PortalServer.money(u.balance)));
    }
}
