/*
 * Money transfer (EKO2DMRTansfer.asmx) of the portal stand-in: customers (remitters) with their monthly
 * limit, beneficiaries per customer, account verification against the seed's bank accounts, transfers
 * that debit the agent, lower the customer's remaining limit and are recorded with their status, and
 * refunds of failed transfers with an OTP sent to the customer. Seed kinds: dmtbank, dmtaccount,
 * dmtcustomer, dmtbeneficiary, dmtcharge.
 */
package portal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Routes of the portal stand-in (see PortalServer); its state is public for the tests: DmtRoutes.of(portal). */
public final class DmtRoutes
{
    static final String SERVICE = "eko2dmrtansfer.asmx/";
    static final BigDecimal DEFAULT_LIMIT = new BigDecimal("25000.00");
    static final BigDecimal PART = new BigDecimal(5000);

    /** A remitter: registered with an OTP; transfers count against the monthly limit. */
    public static class Customer
    {
        public final String mobile;
        public String name, address, dob, otp, otpRefId;
        public boolean verified;
        public BigDecimal limit = DEFAULT_LIMIT, usedBefore = BigDecimal.ZERO;

        Customer(String mobile)
        {
            this.mobile = mobile;
        }
    }

    public static class Beneficiary
    {
        public final long id;
        public final String customer, name, mobile, bankCode, bankName, account, ifsc, channel, ifscStatus;
        public boolean verified;

        Beneficiary(long id, String customer, String name, String mobile, String[] bank, String account, String ifsc)
        {
            this.id = id;
            this.customer = customer;
            this.name = name;
            this.mobile = mobile;
            this.bankCode = bank[2];
            this.bankName = bank[1];
            this.account = account;
            this.ifsc = ifsc;
            this.channel = bank[5];
            this.ifscStatus = bank[4].equalsIgnoreCase("True") ? "2" : "1";
        }
    }

    /** One transfer (one part of a split one): the agent's Txn plus its status code 5 pending, 7 success, 3 failed with refund pending, 6 failed and refunded. */
    public static class Remit
    {
        public final PortalServer.Txn txn;
        public final Beneficiary ben;
        public final String agent, channel, receiptId, transactionId;
        public String code, bankRef = "", refundOtp;

        Remit(PortalServer.Txn txn, Beneficiary ben, String agent, String channel, String receiptId, String transactionId)
        {
            this.txn = txn;
            this.ben = ben;
            this.agent = agent;
            this.channel = channel;
            this.receiptId = receiptId;
            this.transactionId = transactionId;
        }
    }

    public final Map<String, Customer> customers = new LinkedHashMap<>();
    public final List<Beneficiary> beneficiaries = new ArrayList<>();
    public final List<Remit> remits = new ArrayList<>();
    /** customer|bank code|account of each account verified for that customer. */
    final Set<String> verifiedAccounts = new HashSet<>();
    private final PortalServer s;
    private long nextBen = 70001;

    private static final Map<PortalServer, DmtRoutes> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    public static DmtRoutes of(PortalServer s)
    {
        return ALL.get(s);
    }

    private DmtRoutes(PortalServer s)
    {
        this.s = s;
        for (String[] c : seed("dmtcustomer"))
        {
            Customer cu = new Customer(c[0]);
            cu.name = c[1];
            cu.limit = new BigDecimal(c[2]);
            cu.usedBefore = new BigDecimal(c[3]);
            cu.verified = true;
            customers.put(cu.mobile, cu);
        }
        for (String[] b : seed("dmtbeneficiary"))
        {
            Beneficiary ben = new Beneficiary(nextBen++, b[0], b[1], b[2], bank(b[3]), b[4], b[5]);
            ben.verified = b[6].equals("1");
            beneficiaries.add(ben);
        }
    }

    private List<String[]> seed(String kind)
    {
        return s.seed.getOrDefault(kind, new ArrayList<>());
    }

    /** dmtbank: id, name, short code, account check needed (IsVarify), IFSC needed, channels. */
    private String[] bank(String code)
    {
        for (String[] b : seed("dmtbank")) if (b[2].equalsIgnoreCase(code.trim())) return b;
        return null;
    }

    /** dmtaccount: bank code, account, holder, ifsc; the accounts the banks hold. */
    private String[] account(String bankCode, String account)
    {
        for (String[] a : seed("dmtaccount")) if (a[0].equalsIgnoreCase(bankCode) && a[1].equals(account.trim())) return a;
        return null;
    }

    private static String money(BigDecimal b)
    {
        return PortalServer.money(b);
    }

    /** What the customer sent this month and is still out (pending, done or awaiting refund). */
    BigDecimal used(Customer c)
    {
        BigDecimal used = c.usedBefore;
        Calendar now = Calendar.getInstance(), at = Calendar.getInstance();
        for (Remit r : remits)
        {
            at.setTimeInMillis(r.txn.created);
            if (r.ben.customer.equals(c.mobile) && !r.code.equals("6") && at.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) used = used.add(r.txn.amount);
        }
        return used;
    }

    private Map<String, Object> limits(Customer c)
    {
        BigDecimal used = c == null ? BigDecimal.ZERO : used(c), limit = c == null ? DEFAULT_LIMIT : c.limit;
        return PortalServer.row("used_limit", money(used), "total_limit", money(limit), "available_limit", money(limit.subtract(used).max(BigDecimal.ZERO)));
    }

    /** The charge on one transfer of up to 5000 (dmtcharge: up to amount, flat, percent); on more, the sum over its parts. */
    BigDecimal charge(BigDecimal amount)
    {
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal left = amount; left.signum() > 0; left = left.subtract(PART))
        {
            BigDecimal part = left.min(PART);
            for (String[] c : seed("dmtcharge"))
            {
                if (part.compareTo(new BigDecimal(c[0])) <= 0)
                {
                    total = total.add(new BigDecimal(c[1])).add(part.multiply(new BigDecimal(c[2])).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
                    break;
                }
            }
        }
        return total;
    }

    private Customer registered(Map<String, String> p, String key)
    {
        Customer c = customers.get(p.getOrDefault(key, "").trim());
        return c != null && c.verified ? c : null;
    }

    private static String inner(boolean ok, String message, Object... more)
    {
        Object[] kv = new Object[4 + more.length];
        kv[0] = "Status";
        kv[1] = ok ? "True" : "False";
        kv[2] = "Message";
        kv[3] = message;
        System.arraycopy(more, 0, kv, 4, more.length);
        return PortalServer.reply(true, message, PortalServer.row(kv));
    }

    private void sendOtp(Customer c, String why)
    {
        c.otp = s.newCode(6);
        s.sms(c.mobile, "Your OTP for " + why + " is " + c.otp);
    }

    /** Settles a pending (NEFT) transfer: the bank credits an account it holds, else the transfer fails and awaits refund. */
    private void settle(Remit r)
    {
        if (!r.code.equals("5")) return;
        if (account(r.ben.bankCode, r.ben.account) != null)
        {
            r.code = "7";
            r.bankRef = s.newCode(12);
            r.txn.status = "SUCCESS";
        }
        else
        {
            r.code = "3";
            r.txn.status = "FAILURE";
        }
    }

    private Remit remit(Map<String, String> p, PortalServer.User u)
    {
        String tid = p.getOrDefault("transactionid", "").trim();
        for (Remit r : remits) if (r.agent.equals(u.mobile) && r.transactionId.equalsIgnoreCase(tid)) return r;
        return null;
    }

    private static String status(Remit r)
    {
        switch (r.code)
        {
            case "7": return "Success. Bank Ref No " + r.bankRef;
            case "5": return "Pending";
            case "3": return "Failed at the bank. Refund pending: the customer gets an OTP for it.";
            default: return "Failed. Refunded to the agent's wallet.";
        }
    }

    static void register(PortalServer s)
    {
        DmtRoutes d = new DmtRoutes(s);
        ALL.put(s, d);
        d.routes();
    }

    private void put(String method, PortalServer.Route r)
    {
        s.routes.put(SERVICE + method, r);
    }

    private void routes()
    {
        put("validatecustomer", p -> {
            s.device(p);
            String mobile = p.getOrDefault("mobilenumber", "").trim();
            if (!mobile.matches("\\d{10}")) return PortalServer.reply(false, "Invalid Customer Mobile No.", new ArrayList<>());
            Customer c = registered(p, "mobilenumber");
            Map<String, Object> m = PortalServer.row("Status", "True", "Message", c == null ? "Customer is not registered." : "Customer " + c.name + " is registered.",
                    "Data", PortalServer.row("Status", c == null ? "False" : "True", "Name", c == null ? "" : c.name, "MobileNumber", mobile),
                    "CompanyData", limits(c));
            return PortalServer.json(m);
        });
        put("registercustomer", p -> {
            s.device(p);
            String mobile = p.getOrDefault("mobilenumber", "").trim();
            if (!mobile.matches("\\d{10}")) return PortalServer.reply(false, "Invalid Customer Mobile No.", new ArrayList<>());
            if (registered(p, "mobilenumber") != null) return inner(false, "Customer is already registered.");
            String name = p.getOrDefault("name", "").trim();
            if (name.length() <= 1) return inner(false, "Invalid Name.");
            Customer c = customers.computeIfAbsent(mobile, Customer::new);
            c.name = name;
            c.dob = p.getOrDefault("dob", "");
            c.address = String.join(", ", p.getOrDefault("line", ""), p.getOrDefault("area", ""), p.getOrDefault("city", ""),
                    p.getOrDefault("district", ""), p.getOrDefault("state", ""), p.getOrDefault("pincode", ""));
            c.otpRefId = s.newCode(8);
            sendOtp(c, "customer registration");
            return inner(true, "OTP sent to the customer's mobile " + mobile + ".", "OTPRefId", c.otpRefId);
        });
        put("verifycustomer", p -> {
            s.device(p);
            Customer c = customers.get(p.getOrDefault("mobilenumber", "").trim());
            if (c == null || c.otpRefId == null || !c.otpRefId.equals(p.getOrDefault("otprefid", "").trim())) return inner(false, "Register the customer first.");
            if (c.otp == null || !c.otp.equals(p.getOrDefault("otp", "").trim())) return inner(false, "Invalid OTP.");
            c.otp = null;
            c.verified = true;
            return inner(true, "Customer " + c.name + " registered.");
        });
        put("resendotp", p -> {
            s.device(p);
            Customer c = customers.get(p.getOrDefault("mobilenumber", "").trim());
            if (c == null || c.verified || c.otpRefId == null) return inner(false, "No registration is waiting for an OTP.");
            sendOtp(c, "customer registration");
            return inner(true, "OTP sent again to the customer's mobile " + c.mobile + ".", "OTPRefId", c.otpRefId);
        });
        put("banklist", p -> {
            s.device(p);
            List<Object> data = new ArrayList<>();
            for (String[] b : seed("dmtbank")) data.add(PortalServer.row("BankId", b[0], "BankName", b[1], "ShortCode", b[2]));
            return PortalServer.reply(true, "Bank list.", data);
        });
        put("allbankdetailbyekoapi", p -> {
            s.device(p);
            String[] b = bank(p.getOrDefault("bankcode", ""));
            if (b == null) return PortalServer.reply(false, "Bank not found.", new ArrayList<>());
            return PortalServer.json(PortalServer.row("Status", "True", "Message", b[1],
                    "Data1", PortalServer.row("IsVarify", b[3]), "Data2", PortalServer.row("Ifsc", b[4])));
        });
        put("verifyaccount", p -> {
            s.device(p);
            String mobile = p.getOrDefault("mobilenumber", "").trim();
            String[] b = bank(p.getOrDefault("bankcode", ""));
            if (b == null) return inner(false, "Invalid bank.", "RecipientName", "", "IFSC", "null");
            String[] a = account(b[2], p.getOrDefault("accountno", ""));
            if (a == null) return inner(false, "Invalid account number for " + b[1] + ".", "RecipientName", "", "IFSC", "null");
            String ifsc = p.getOrDefault("ifsccode", "").trim();
            if (!ifsc.isEmpty() && !ifsc.equalsIgnoreCase(a[3])) return inner(false, "IFSC Code does not match the account.", "RecipientName", "", "IFSC", a[3]);
            verifiedAccounts.add(mobile + "|" + b[2] + "|" + a[1]);
            for (Beneficiary ben : beneficiaries) if (ben.customer.equals(mobile) && ben.bankCode.equals(b[2]) && ben.account.equals(a[1])) ben.verified = true;
            return inner(true, "Account verified.", "RecipientName", a[2], "IFSC", a[3]);
        });
        put("allbeneficiary", p -> {
            s.device(p);
            Customer c = registered(p, "mobilenumber");
            if (c == null) return PortalServer.reply(false, "Customer is not registered.", new ArrayList<>());
            List<Object> rows = new ArrayList<>();
            for (Beneficiary b : beneficiaries)
            {
                if (!b.customer.equals(c.mobile)) continue;
                rows.add(PortalServer.row("is_verified", b.verified ? "1" : "0", "is_otp_required", "0", "recipient_id", String.valueOf(b.id),
                        "recipient_mobile", b.mobile, "recipient_name", b.name, "recipient_id_type", "acc_ifsc", "is_self_account", "0",
                        "allowed_channel", b.channel, "is_rblbc_recipient", "1", "account", b.account, "ifsc_status", b.ifscStatus,
                        "bank", b.bankName, "channel", b.channel, "available_channel", b.channel, "ifsc", b.ifsc, "account_type", "Savings"));
            }
            return PortalServer.reply(true, "Beneficiaries.", PortalServer.row("Status", "True", "Message", rows.size() + " beneficiaries.", "Data", rows));
        });
        put("addbeneficiary", p -> {
            s.device(p);
            Customer c = registered(p, "customermobileno");
            if (c == null) return PortalServer.reply(false, "Customer is not registered.", new ArrayList<>());
            String[] b = bank(p.getOrDefault("bankcode", ""));
            if (b == null) return inner(false, "Invalid bank.");
            String accountNo = p.getOrDefault("accountno", "").trim(), name = p.getOrDefault("name", "").trim();
            String ifsc = p.getOrDefault("ifsccode", "").trim().toUpperCase();
            if (accountNo.length() <= 5) return inner(false, "Invalid Account Number.");
            if (name.length() <= 1) return inner(false, "Invalid Account Name.");
            if (b[4].equalsIgnoreCase("True") && ifsc.length() <= 4) return inner(false, "IFSC Code is needed for " + b[1] + ".");
            boolean verified = verifiedAccounts.contains(c.mobile + "|" + b[2] + "|" + accountNo);
            if (b[3].equalsIgnoreCase("True") && !verified) return inner(false, "Verify the account first.");
            for (Beneficiary ben : beneficiaries) if (ben.customer.equals(c.mobile) && ben.bankCode.equals(b[2]) && ben.account.equals(accountNo)) return inner(false, "This account is already a beneficiary.");
            String[] a = account(b[2], accountNo);
            if (ifsc.isEmpty() && a != null) ifsc = a[3];
            Beneficiary ben = new Beneficiary(nextBen++, c.mobile, name, c.mobile, b, accountNo, ifsc);
            ben.verified = verified;
            beneficiaries.add(ben);
            return inner(true, "Beneficiary " + name + " added.", "recipient_id", String.valueOf(ben.id));
        });
        put("deletebeneficiary", p -> {
            s.device(p);
            String customer = p.getOrDefault("mobilenumber", "").trim(), id = p.getOrDefault("recipientid", "").trim();
            for (Beneficiary b : beneficiaries)
            {
                if (b.customer.equals(customer) && String.valueOf(b.id).equals(id))
                {
                    beneficiaries.remove(b);
                    return PortalServer.reply(true, "Beneficiary " + b.name + " deleted.", PortalServer.row("Status", "True"));
                }
            }
            return PortalServer.reply(false, "Beneficiary not found.", new ArrayList<>());
        });
        put("dmrcharges", p -> {
            s.device(p);
            BigDecimal amount;
            try
            {
                amount = new BigDecimal(p.getOrDefault("amount", "").trim());
            }
            catch (NumberFormatException e)
            {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) return PortalServer.json(PortalServer.row("Status", "False", "Message", "Invalid Amount."));
            return PortalServer.json(PortalServer.row("Status", "True", "Message", "Charge for Rs." + money(amount) + ".", "DMRCharge", money(charge(amount))));
        });
        put("transfermoneynew", p -> {
            PortalServer.User u = s.device(p);
            if (!u.pin.equals(p.getOrDefault("otp", "").trim())) return PortalServer.reply(false, "Incorrect PIN.", new ArrayList<>());
            Beneficiary ben = null;
            for (Beneficiary b : beneficiaries) if (String.valueOf(b.id).equals(p.getOrDefault("recipientid", "").trim())) ben = b;
            if (ben == null) return PortalServer.reply(false, "Beneficiary not found.", new ArrayList<>());
            String channel = p.getOrDefault("channel", "").trim();
            if (!channel.equals("1") && !channel.equals("2") || !ben.channel.equals("0") && !ben.channel.equals(channel))
                return PortalServer.reply(false, "This channel is not available for " + ben.bankName + ".", new ArrayList<>());
            BigDecimal amount;
            try
            {
                amount = new BigDecimal(p.getOrDefault("amount", "").trim());
            }
            catch (NumberFormatException e)
            {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0 || amount.compareTo(PART) > 0) return PortalServer.reply(false, "Amount must be from 1 to 5000 a transfer.", new ArrayList<>());
            Customer c = customers.get(ben.customer);
            if (used(c).add(amount).compareTo(c.limit) > 0) return PortalServer.reply(false, "Customer's monthly limit is exceeded. Remaining Rs." + limits(c).get("available_limit") + ".", new ArrayList<>());
            BigDecimal fee = charge(amount);
            if (u.balance.compareTo(amount.add(fee)) < 0) return PortalServer.reply(false, "Insufficient balance. Your balance is " + money(u.balance) + ".", new ArrayList<>());
            PortalServer.Txn t = s.charge(u, "DMT", "Money Transfer", ben.account, amount);
            t.surcharge = fee;
            u.balance = u.balance.subtract(fee);
            t.closing = u.balance;
            t.other = (channel.equals("1") ? "NEFT " : "IMPS ") + ben.name;
            Remit r = new Remit(t, ben, u.mobile, channel, p.getOrDefault("receiptid", "").trim(), "TID" + s.newCode(9));
            r.code = "5";
            t.status = "PENDING";
            remits.add(r);
            if (channel.equals("2")) settle(r);
            return PortalServer.reply(true, "Transfer of Rs." + money(amount) + " to " + ben.name + ": " + status(r),
                    PortalServer.row("RechargeId", String.valueOf(t.id), "TransactionId", r.transactionId, "TransactionStatus", r.code));
        });
        put("transactionlist", p -> {
            PortalServer.User u = s.device(p);
            String customer = p.getOrDefault("mobilenumber", "").trim();
            List<Object> rows = new ArrayList<>();
            for (Remit r : remits)
            {
                if (!r.agent.equals(u.mobile) || !r.ben.customer.equals(customer)) continue;
                PortalServer.Txn t = r.txn;
                rows.add(0, PortalServer.row("Id", String.valueOf(t.id), "MobileNo", customer, "RecipientId", String.valueOf(r.ben.id),
                        "recipient_mobile", r.ben.mobile, "recipient_name", r.ben.name, "accountno", r.ben.account, "bankName", r.ben.bankName,
                        "ifsc", r.ben.ifsc, "Amount", money(t.amount), "ServiceName", t.service, "CreateByUserName", u.name,
                        "CreatedDate", "/Date(" + t.created + ")/", "RechargeId", String.valueOf(t.id), "TransactionId", r.transactionId,
                        "BankRefrenceNo", r.bankRef, "TransactionStatus", r.code, "ReceiptId", r.receiptId));
            }
            return PortalServer.reply(true, rows.size() + " transactions.", rows);
        });
        put("statuscheck", p -> {
            PortalServer.User u = s.device(p);
            Remit r = remit(p, u);
            if (r == null || !String.valueOf(r.txn.id).equals(p.getOrDefault("rechargeid", "").trim())) return PortalServer.reply(false, "Transaction not found.", new ArrayList<>());
            settle(r);
            return inner(true, "Transaction " + r.transactionId + " of Rs." + money(r.txn.amount) + ": " + status(r), "TransactionStatus", r.code);
        });
        put("refundresendotp", p -> {
            PortalServer.User u = s.device(p);
            Remit r = remit(p, u);
            if (r == null || !r.code.equals("3")) return PortalServer.reply(false, "No refund is pending for this transaction.", new ArrayList<>());
            r.refundOtp = s.newCode(6);
            s.sms(r.ben.customer, "OTP for the refund of Rs." + money(r.txn.amount) + " (" + r.transactionId + ") is " + r.refundOtp);
            return PortalServer.reply(true, "Refund OTP sent to the customer's mobile " + r.ben.customer + ".", new ArrayList<>());
        });
        put("refund", p -> {
            PortalServer.User u = s.device(p);
            Remit r = remit(p, u);
            if (r == null || !r.code.equals("3") || !String.valueOf(r.txn.id).equals(p.getOrDefault("clientrefferenceid", "").trim()))
                return PortalServer.reply(false, "No refund is pending for this transaction.", new ArrayList<>());
            if (r.refundOtp == null || !r.refundOtp.equals(p.getOrDefault("otp", "").trim())) return PortalServer.reply(false, "Invalid OTP.", new ArrayList<>());
            BigDecimal back = r.txn.amount.add(r.txn.surcharge).subtract(r.txn.commission);
            u.balance = u.balance.add(back);
            r.code = "6";
            r.refundOtp = null;
            r.txn.status = "REFUNDED";
            return PortalServer.reply(true, "Refund done. Rs." + money(back) + " credited to your wallet.", new ArrayList<>());
        });
    }
}
