package portal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import portal.PortalServer.Refusal;
import portal.PortalServer.User;

import static portal.PortalServer.json;
import static portal.PortalServer.money;
import static portal.PortalServer.reply;
import static portal.PortalServer.row;

/**
 * AePS routes of the portal stand-in (Ekoaeps.asmx, MinksPayoutAPI.asmx, MoneyTransfer.asmx/BankList).
 * Each user's agents go: validated (OTP sent) → verified (OTP) → onboarded (user code) → service Pending
 * (device sent) → Activated (status check) → bank service active; settlement banks are kept per agent.
 * Payouts debit the wallet plus the payoutslab charge; withdrawals reported by AepsResponse credit it
 * with the aepsslab commission and are listed by AEPSTransaction. Agents are seeded from aepsagent records.
 */
public final class AepsRoutes
{
    public static final class Agent
    {
        public final long id;
        public final String owner, mobile;
        public String otp, otpStatus = "Pending", userCode = "", userStatus = "Pending", serviceStatus = "Inactive";
        public String name = "", email = "", pan = "", dob = "", shop = "", address = "", pincode = "", model = "", device = "";
        public boolean bankActive;
        public final List<Map<String, Object>> banks = new ArrayList<>();

        Agent(long id, String owner, String mobile)
        {
            this.id = id;
            this.owner = owner;
            this.mobile = mobile;
        }
    }

    /** A withdrawal the Eko SDK reported through AepsResponse. */
    static final class Withdrawal
    {
        final long id, created = System.currentTimeMillis();
        final String user, tid, bankRef, aadhaar, status, comment;
        final Agent agent;
        final BigDecimal amount;

        Withdrawal(long id, String user, Agent agent, String tid, String bankRef, String aadhaar, BigDecimal amount, String status, String comment)
        {
            this.id = id;
            this.user = user;
            this.agent = agent;
            this.tid = tid;
            this.bankRef = bankRef;
            this.aadhaar = aadhaar;
            this.amount = amount;
            this.status = status;
            this.comment = comment;
        }
    }

    private static final Map<PortalServer, List<Agent>> AGENTS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The agents of this portal, in the order they were added. */
    public static List<Agent> agents(PortalServer s)
    {
        return AGENTS.get(s);
    }

    static void register(PortalServer s)
    {
        List<Agent> agents = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
        AGENTS.put(s, agents);
        for (String[] f : s.seed.getOrDefault("aepsagent", new ArrayList<>()))
        {
            Agent a = new Agent(700 + agents.size() + 1, f[0], f[1]);
            a.otpStatus = f[2];
            a.userCode = f[3];
            a.userStatus = f[4];
            a.serviceStatus = f[5];
            a.bankActive = Boolean.parseBoolean(f[6]);
            a.name = f[7];
            a.shop = f[8];
            a.device = f[9];
            if (f.length > 10 && !f[10].isEmpty())
            {
                String[] b = f[10].split(":");
                String code = "";
                for (String[] bank : s.seed.get("aepsbank")) if (bank[0].equals(b[0])) code = bank[2];
                a.banks.add(row("bank_code", code, "name", a.name, "ifsc", b[2], "account", b[1], "recipient_id", s.newCode(7)));
            }
            agents.add(a);
        }

        s.routes.put("ekoaeps.asmx/getonboarduserlist", p -> {
            User u = s.device(p);
            List<Object> list = new ArrayList<>();
            for (Agent a : agents)
            {
                if (!a.owner.equals(u.mobile)) continue;
                String service = a.serviceStatus + (a.bankActive ? ", Bank Active" : "");
                list.add(row("Id", String.valueOf(a.id), "MobileNo", a.mobile, "OtpStatus", a.otpStatus, "UserCode", a.userCode,
                        "UserStatus", a.userStatus, "ServiceStatus", service));
            }
            return json(list);
        });
        s.routes.put("ekoaeps.asmx/validateagent", p -> {
            User u = s.device(p);
            String mobile = p.getOrDefault("mobilenumber", "").trim();
            if (!mobile.matches("\\d{10}")) return reply(false, "Invalid Mobile Number.", new ArrayList<>());
            Agent a = find(agents, u, "mobilenumber", mobile);
            if (a == null)
            {
                a = new Agent(700 + agents.size() + 1, u.mobile, mobile);
                agents.add(a);
            }
            if (a.otpStatus.equals("Verified")) return reply(true, "Agent " + mobile + " is already verified.", new ArrayList<>());
            a.otp = s.newCode(6);
            s.sms(mobile, "Your AePS agent verification OTP is " + a.otp);
            return reply(true, "OTP has been sent to " + mobile + ".", new ArrayList<>());
        });
        s.routes.put("ekoaeps.asmx/verifyagent", p -> {
            Agent a = agent(agents, s.device(p), p, "mobilenumber");
            if (a.otp == null || !a.otp.equals(p.getOrDefault("otp", "").trim())) return reply(false, "Invalid OTP.", new ArrayList<>());
            a.otp = null;
            a.otpStatus = "Verified";
            return reply(true, "Agent " + a.mobile + " verified.", new ArrayList<>());
        });
        s.routes.put("ekoaeps.asmx/onboarduser", p -> {
            Agent a = agent(agents, s.device(p), p, "mobilenumber");
            if (!a.otpStatus.equals("Verified")) return reply(false, "Verify the agent's mobile number first.", new ArrayList<>());
            if (!a.userCode.isEmpty()) return reply(false, "Agent is already onboarded with user code " + a.userCode + ".", new ArrayList<>());
            a.name = p.getOrDefault("name", "").trim();
            a.email = p.getOrDefault("email", "").trim();
            a.pan = p.getOrDefault("panno", "").trim().toUpperCase();
            a.dob = p.getOrDefault("dob", "").trim();
            a.shop = p.getOrDefault("shopname", "").trim();
            a.address = p.getOrDefault("address", "").trim();
            a.pincode = p.getOrDefault("pincode", "").trim();
            if (a.name.isEmpty() || !a.pan.matches("[A-Z]{5}\\d{4}[A-Z]") || !a.pincode.matches("\\d{6}"))
                return reply(false, "Invalid name, PAN or pincode.", new ArrayList<>());
            a.userCode = "2" + s.newCode(7);
            a.userStatus = "Active";
            return reply(true, "Agent onboarded. User code " + a.userCode + ".", row("UserCode", a.userCode));
        });
        s.routes.put("ekoaeps.asmx/activeservice", p -> {
            Agent a = agent(agents, s.device(p), p, "aepsid");
            if (a.userCode.isEmpty()) return reply(false, "Onboard the agent first.", new ArrayList<>());
            a.model = p.getOrDefault("modelno", "");
            a.device = p.getOrDefault("devicenumbers", "").trim();
            a.serviceStatus = "Pending";
            return reply(true, "AePS service requested for " + a.model + " " + a.device + ". Status: Pending.", new ArrayList<>());
        });
        s.routes.put("ekoaeps.asmx/activeservicestatus", p -> {
            Agent a = agent(agents, s.device(p), p, "aepsid");
            if (a.serviceStatus.equals("Pending")) a.serviceStatus = "Activated";
            return reply(true, "AePS service status: " + a.serviceStatus + ".", new ArrayList<>());
        });
        s.routes.put("ekoaeps.asmx/bankactiveservice", p -> {
            Agent a = agent(agents, s.device(p), p, "aepsid");
            if (!a.serviceStatus.equals("Activated")) return reply(false, "AePS service is not activated.", new ArrayList<>());
            if (!a.device.equals(p.getOrDefault("devicenumbers", "").trim())) return reply(false, "Device " + p.get("devicenumbers") + " is not registered for this agent.", new ArrayList<>());
            a.bankActive = true;
            return reply(true, "Bank service activated.", new ArrayList<>());
        });

        s.routes.put("moneytransfer.asmx/banklist", p -> {
            s.device(p);
            List<Object> list = new ArrayList<>();
            for (String[] b : s.seed.get("aepsbank")) list.add(row("BankId", b[0], "BankName", b[1], "ShortCode", b[2]));
            return reply(true, "Bank list.", list);
        });
        s.routes.put("ekoaeps.asmx/addsettelmentbank", p -> {
            Agent a = agent(agents, s.device(p), p, "usercode");
            String[] bank = null;
            for (String[] b : s.seed.get("aepsbank")) if (b[0].equals(p.get("bankid"))) bank = b;
            if (bank == null) return reply(false, "Invalid Bank.", new ArrayList<>());
            String account = p.getOrDefault("accountnumber", "").trim();
            for (Map<String, Object> b : a.banks) if (b.get("account").equals(account)) return reply(false, "Account " + account + " is already added.", new ArrayList<>());
            a.banks.add(row("bank_code", bank[2], "name", a.name, "ifsc", p.getOrDefault("ifsc", "").trim().toUpperCase(), "account", account,
                    "recipient_id", s.newCode(7)));
            return reply(true, "Account " + account + " of " + bank[1] + " added.", new ArrayList<>());
        });
        s.routes.put("ekoaeps.asmx/viewsettelmentbank", p -> {
            Agent a = agent(agents, s.device(p), p, "usercode");
            return json(row("response_status_id", 0, "message", "Settlement accounts", "data", row("data", row("fund_transfer_list", a.banks))));
        });

        s.routes.put("minkspayoutapi.asmx/payoutchargeslist", p -> {
            s.device(p);
            List<Object> list = new ArrayList<>();
            for (String[] c : s.seed.get("payoutslab")) list.add(row("MinAmount", c[0], "MaxAmount", c[1], "Charges", c[2], "CalculateType", c[3]));
            return reply(true, "Payout charges.", row("Data", list));
        });
        s.routes.put("minkspayoutapi.asmx/aepschargelist", p -> {
            s.device(p);
            List<Object> list = new ArrayList<>();
            for (String[] c : s.seed.get("aepsslab"))
                list.add(row("MinAmount", c[0], "MaxAmount", c[1], "MdsCreditAmount", c[2], "DistCreditAmount", c[3], "DealerCreditAmount", c[4], "CalculateType", c[5]));
            return reply(true, "AePS commission slab.", row("Data", list));
        });
        s.routes.put("minkspayoutapi.asmx/payoutcharges", p -> {
            s.device(p);
            BigDecimal amount = amount(p.get("amount"));
            BigDecimal fee = slab(s.seed.get("payoutslab"), amount, 2, 3);
            String msg = fee == null ? "No payout slab for ₹ " + money(amount) + "." : "Charge for a payout of ₹ " + money(amount) + " is ₹ " + money(fee) + ".";
            return reply(fee != null, msg, row("Message", msg));
        });
        s.routes.put("ekoaeps.asmx/sendmoney", p -> {
            User u = s.device(p);
            Agent a = agent(agents, u, p, "usercode");
            if (!a.bankActive) return reply(false, "Bank service is not active for this agent.", new ArrayList<>());
            Map<String, Object> bank = null;
            for (Map<String, Object> b : a.banks) if (b.get("recipient_id").equals(p.get("recipient_id"))) bank = b;
            if (bank == null) return reply(false, "Unknown settlement account.", new ArrayList<>());
            BigDecimal amount = amount(p.get("amount"));
            BigDecimal fee = slab(s.seed.get("payoutslab"), amount, 2, 3);
            if (fee == null) return reply(false, "No payout slab for ₹ " + money(amount) + ".", new ArrayList<>());
            if (u.balance.compareTo(amount.add(fee)) < 0) return reply(false, "Insufficient balance. Your balance is " + money(u.balance) + ".", new ArrayList<>());
            PortalServer.Txn t = s.charge(u, "Payout", "AEPS Payout", String.valueOf(bank.get("account")), amount);
            u.balance = u.balance.subtract(fee);
            t.surcharge = fee;
            t.closing = u.balance;
            t.other = p.getOrDefault("paymentmode", "") + " " + bank.get("ifsc");
            return reply(true, "₹ " + money(amount) + " sent to account " + bank.get("account") + " by " + p.get("paymentmode") + ", charge ₹ " + money(fee)
                    + ". Ref " + t.operatorId + ". Balance ₹ " + money(u.balance) + ".", row("RechargeId", String.valueOf(t.id)));
        });

        s.routes.put("ekoaeps.asmx/getcredential", p -> {
            s.device(p);
            String[] c = s.seed.get("ekocredential").get(0);
            String timestamp = String.valueOf(System.currentTimeMillis());
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getEncoder().encode(c[8].getBytes(StandardCharsets.UTF_8)), "HmacSHA256"));
            String secret = Base64.getEncoder().encodeToString(mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8)));
            return json(row("environment", c[0], "product", c[1], "secret_key_timestamp", timestamp, "secret_key", secret, "developer_key", c[2],
                    "initiator_id", c[3], "callback_url", c[4], "initiator_logo_url", c[5], "partner_name", c[6], "language", c[7]));
        });
        s.routes.put("ekoaeps.asmx/aepsresponse", p -> {
            User u = s.device(p);
            String result = p.getOrDefault("datareponse", "");
            Agent a = find(agents, u, "usercode", field(result, "user_code"));
            if (a == null) return reply(false, "Unknown agent.", new ArrayList<>());
            String tid = field(result, "tid");
            for (Withdrawal w : withdrawals) if (w.tid.equals(tid)) return reply(false, "Transaction " + tid + " is already recorded.", new ArrayList<>());
            BigDecimal amount = amount(field(result, "amount"));
            boolean ok = "0".equals(field(result, "tx_status"));
            String aadhaar = field(result, "aadhar");
            if (ok && amount.signum() <= 0) return reply(false, "Invalid amount.", new ArrayList<>());
            int col = u.type.equals("distributor") ? 3 : u.type.equals("dealer") || u.type.equals("user") ? 4 : 2;
            BigDecimal comm = ok ? slab(s.seed.get("aepsslab"), amount, col, 5) : null;
            if (comm == null) comm = BigDecimal.ZERO;
            Withdrawal w = new Withdrawal(900 + withdrawals.size() + 1, u.mobile, a, tid, field(result, "bank_ref_num"),
                    aadhaar.length() > 4 ? "XXXXXXXX" + aadhaar.substring(aadhaar.length() - 4) : aadhaar, amount, ok ? "Success" : "Failed",
                    field(result, "message") + (ok ? ", commission ₹ " + money(comm) : ""));
            withdrawals.add(w);
            s.credit(u, "AEPS", "AEPS Withdrawal", a.mobile, amount, comm, ok);
            if (!ok) return reply(false, "Withdrawal failed: " + w.comment + ".", new ArrayList<>());
            return reply(true, "Withdrawal of ₹ " + money(amount) + " (TID " + tid + ") credited with commission ₹ " + money(comm)
                    + ". Balance ₹ " + money(u.balance) + ".", new ArrayList<>());
        });
        s.routes.put("ekoaeps.asmx/aepstransaction", p -> {
            User u = s.device(p);
            long from, to;
            try
            {
                from = LocalDate.parse(p.getOrDefault("startdate", "").trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                to = LocalDate.parse(p.getOrDefault("enddate", "").trim()).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            }
            catch (Exception e)
            {
                return reply(false, "Invalid date.", new ArrayList<>());
            }
            List<Object> list = new ArrayList<>();
            for (Withdrawal w : withdrawals)
            {
                if (!w.user.equals(u.mobile) || w.created < from || w.created >= to) continue;
                list.add(0, row("Id", String.valueOf(w.id), "DealerName", u.name, "MobileNo", w.agent.mobile, "UserCode", w.agent.userCode,
                        "Amount", money(w.amount), "ShopName", w.agent.shop, "SenderName", w.agent.name, "TxId", w.tid, "MerchantName", w.agent.shop,
                        "TransactionDate", "/Date(" + w.created + ")/", "BankReffNo", w.bankRef, "AddharNumber", w.aadhaar,
                        "TransactionComment", w.comment, "TransactionStatus", w.status));
            }
            return reply(true, list.size() + " transactions.", list);
        });
    }

    /** The user's agent whose field (mobilenumber, usercode) is value, or null. */
    static Agent find(List<Agent> agents, User u, String field, String value)
    {
        for (Agent a : agents)
        {
            if (!a.owner.equals(u.mobile)) continue;
            if (field.equals("mobilenumber") ? a.mobile.equals(value) : field.equals("aepsid") ? String.valueOf(a.id).equals(value) : !a.userCode.isEmpty() && a.userCode.equals(value)) return a;
        }
        return null;
    }

    /** The user's agent the request names by that parameter; else a refusal. */
    static Agent agent(List<Agent> agents, User u, Map<String, String> p, String param) throws Refusal
    {
        Agent a = find(agents, u, param, p.getOrDefault(param, "").trim());
        if (a == null) throw new Refusal(reply(false, "Agent not found.", new ArrayList<>()));
        return a;
    }

    static BigDecimal amount(String text)
    {
        try
        {
            return new BigDecimal(text.trim());
        }
        catch (Exception e)
        {
            return BigDecimal.ZERO;
        }
    }

    /** The value of the slab (min, max in columns 0 and 1) that holds amount: column col, in rupees if column type says Flate, else a percent of amount. */
    static BigDecimal slab(List<String[]> slabs, BigDecimal amount, int col, int type)
    {
        for (String[] c : slabs)
        {
            if (amount.compareTo(new BigDecimal(c[0])) < 0 || amount.compareTo(new BigDecimal(c[1])) > 0) continue;
            BigDecimal v = new BigDecimal(c[col]);
            return c[type].equals("Flate") ? v : amount.multiply(v).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        }
        return null;
    }

    /** A string or number field of the SDK's JSON result, found by name at any depth ("" when absent). */
    static String field(String json, String name)
    {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))").matcher(json);
        return !m.find() ? "" : m.group(2) != null ? m.group(2) : m.group(3);
    }
}
