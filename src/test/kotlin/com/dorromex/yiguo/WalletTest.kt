/*
 * Walks the money flows reached from the Me tab against the test backend: coin recharge, VIP
 * purchase, wallet balance and ledger, withdrawals, agent earnings and sharing an invitation.
 * Three helpers chain the common steps. me signs in and opens the fourth tab; recharge opens
 * RechargeActivity from a wallet, picks an option and calls PayTask.payNextOrder so the next
 * Alipay order counts as paid; vipDialog opens VipActivity, waits for the plans and picks a
 * payment method. Tests with member("1") reach FruitBasketActivity2 and those with member("2")
 * reach FruitBasketActivity. Each test checks both the screens and the member as the server holds
 * it (diamonds, isVip, agentMoney), with expected figures written as sums of the amounts involved.
 */
package com.dorromex.yiguo

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.alipay.sdk.app.PayTask
import com.dorromex.yiguo.server.User
import com.dorromex.yiguo.ui.activity.DetailedActivity
import com.dorromex.yiguo.ui.activity.DetailedActivity2
import com.dorromex.yiguo.ui.activity.DistributionActivity
import com.dorromex.yiguo.ui.activity.FruitBasketActivity
import com.dorromex.yiguo.ui.activity.FruitBasketActivity2
import com.dorromex.yiguo.ui.activity.IncomeDetailsActivity
import com.dorromex.yiguo.ui.activity.InviteFriendsActivity
import com.dorromex.yiguo.ui.activity.OutDetailActivity
import com.dorromex.yiguo.ui.activity.RechargeActivity
import com.dorromex.yiguo.ui.activity.ShareDialogActivity
import com.dorromex.yiguo.ui.activity.VipActivity
import com.dorromex.yiguo.ui.activity.Withdrawal2Activity
import com.dorromex.yiguo.ui.activity.WithdrawalActivity
import com.dorromex.yiguo.utils.AccountUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** VIP, coin recharge, the wallet and withdrawal, the agent's earnings, inviting and sharing. */
class WalletTest : AppTest() {
    /**
     * Read on each access, so isVip is checked against the time of the assertion.
     */
    private val now get() = System.currentTimeMillis()

    /** Signs [user] in and opens the Me tab. */
    private fun me(user: User): MainActivity {
        val main = signIn(user)
        tap(main.findViewById<View>(R.id.tab4).findViewById<View>(R.id.tab_btn_container))
        return main
    }

    /** From a wallet, recharges the option at [option] by Alipay, the test paying the order. */
    private fun recharge(wallet: Activity, option: Int): RechargeActivity {
        tap(wallet, R.id.cz)
        val recharge = next(wallet, RechargeActivity::class.java)
        item(recharge, R.id.rv, option)
        // The payment is armed before commit, because an order that is not armed is answered as
        // failed, as unpaidAnswersBuyNothing expects.
        PayTask.payNextOrder()
        tap(recharge, R.id.commit)
        await("the payment") { toast() == "支付成功" }
        return recharge
    }

    private fun vipDialog(main: MainActivity, payBy: Int): VipActivity {
        tap(main, R.id.vip_center)
        val vip = next(main, VipActivity::class.java)
        // Waiting until the price reads 168 ensures the plans have loaded before buy is tapped.
        await("the plans") { text(vip, R.id.price229) == "168" }
        tap(vip, R.id.buy)
        tap(vip, payBy)
        return vip
    }

    @Test
    fun aManRechargesCoinsInHisWalletWithAPaidAlipayOrder() {
        val man = member("1")
        val main = me(man)
        tap(main, R.id.gl2)
        val wallet = next(main, FruitBasketActivity2::class.java)
        val recharge = recharge(wallet, 2)
        assertTrue(recharge.isFinishing)
        // Option 2 credits 680 + 30 = 710 coins, the same figure the wallet must show once it
        // reloads.
        assertEquals(680 + 30, man.diamonds)
        // The balance is awaited only after the restart, so the test expects the refreshed figure
        // to come from that restart.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(wallet) // back in the wallet
        await("the new balance") { wallet.sum?.text.toString() == "710" }
    }

    @Test
    fun unpaidAnswersBuyNothing() {
        val man = member("1")
        // Neither the Alipay nor the WeChat order is armed here, so both answers are unpaid: the
        // dialog stays visible and the server still reports no VIP.
        val vip = vipDialog(me(man), R.id.zfb)
        tap(vip, R.id.pay)
        await("the refusal") { toast() == "支付失败" }
        tap(vip, R.id.wx)
        tap(vip, R.id.pay)
        pass(2)
        assertEquals("支付失败", toast())
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.dialog).visibility)
        assertEquals("0", man.isVip(now))
    }

    @Test
    fun aPaidWeChatOrderIsCreditedByTheServerWhileTheAppHearsNothing() {
        val man = member("1")
        val main = me(man)
        tap(main, R.id.gl2)
        val wallet = next(main, FruitBasketActivity2::class.java)
        tap(wallet, R.id.cz)
        val recharge = next(wallet, RechargeActivity::class.java)
        await("the options") { recharge.ids.isNotEmpty() }
        tap(recharge, R.id.wx)
        WXAPIFactory.payNextOrder()
        tap(recharge, R.id.commit)
        // Only the server credits this order, up to 60 coins; the recharge screen stays open with
        // no success toast, because the app receives no result from WeChat.
        await("the provider's notice") { man.diamonds == 60 }
        assertFalse(recharge.isFinishing)
        assertFalse(toast() == "支付成功")
    }

    @Test
    fun aManBuysVipWithHisCoins() {
        val man = member("1")
        val main = me(man)
        tap(main, R.id.gl2)
        recharge(next(main, FruitBasketActivity2::class.java), 5)
        val vip = vipDialog(main, R.id.gl)
        tap(vip, R.id.pay)
        await("the purchase") { toast() == "购买成功" }
        assertEquals("1", man.isVip(now))
        // Option 5 gives 7280 coins and VIP costs 1680, leaving 5600; the ledger's first entry
        // must be the VIP charge, and its sum must read 1680.
        assertEquals(7280 - 1680, man.diamonds)
        await("the renewal offer") { text(vip, R.id.buy) == "立即续费VIP" }
        tap(main, R.id.gfz)
        val ledger = next(main, DetailedActivity::class.java)
        await("the ledger") { ledger.list.firstOrNull()?.change_type == "开通会员" }
        assertEquals("1680", ledger.sum!!.text.toString())
    }

    @Test
    fun tooFewCoinsForVipOfferARecharge() {
        val vip = vipDialog(me(member("1")), R.id.gl)
        tap(vip, R.id.pay)
        // Without a recharge the member cannot cover the 1680 price, so paying by coins must raise
        // the shortfall dialog, whose 马上充值 button leads to RechargeActivity.
        dialog("果币不足，请先充值", "马上充值")
        next(vip, RechargeActivity::class.java)
    }

    @Test
    fun aWomanWithdrawsHerCoinsToAlipayOnceEveryFieldIsFilled() {
        val woman = member("2")
        val main = me(woman)
        tap(main, R.id.gl)
        recharge(next(main, FruitBasketActivity::class.java), 3)
        tap(main, R.id.gl)
        val wallet = next(main, FruitBasketActivity::class.java)
        await("the ledger") { wallet.list.firstOrNull()?.change_type == "充值" }
        tap(wallet, R.id.tix)
        val withdrawal = next(wallet, WithdrawalActivity::class.java)
        type(withdrawal, R.id.diamond_num, "1000")
        type(withdrawal, R.id.zh, "13800001111")
        tap(withdrawal, R.id.commit)
        // An amount and an account alone are refused with the real-name toast; once the name is
        // filled, commit followed by the zdl tap is what finishes the screen.
        assertEquals("请填写你的真实姓名", toast())
        type(withdrawal, R.id.name, "李华")
        tap(withdrawal, R.id.commit)
        tap(withdrawal, R.id.zdl)
        await("the withdrawal") { withdrawal.isFinishing }
        // Option 3 credits 1280 + 80 = 1360 coins, and withdrawing 1000 leaves 360.
        assertEquals(1280 + 80 - 1000, woman.diamonds)
    }

    @Test
    fun aWalletWithoutCoinsHasNothingToWithdrawNorAnyLedger() {
        val main = me(member("2"))
        tap(main, R.id.gl)
        val wallet = next(main, FruitBasketActivity::class.java)
        // With a zero balance the withdraw tap must only toast and start nothing, and the
        // DetailedActivity2 ledger must show its empty kon view.
        await("the balance") { wallet.nums == "0" }
        tap(wallet, R.id.tix)
        assertEquals("没有可提现金额", toast())
        assertNull(shadowOf(wallet).nextStartedActivity)
        tap(main, R.id.gmz)
        val ledger = next(main, DetailedActivity2::class.java)
        await("the empty ledger") { ledger.findViewById<View>(R.id.kon).visibility == View.VISIBLE }
    }

    @Test
    fun anAgentEarnsFromAnInviteesPaymentAndWithdrawsIt() {
        val agent = member("1")
        val invitee = member("1")
        // Linking the invitee to the agent on the server is what makes the invitee's recharge
        // count toward the agent's earnings.
        invitee.inviterId = agent.id
        val inviteeMain = me(invitee)
        tap(inviteeMain, R.id.gl2)
        recharge(next(inviteeMain, FruitBasketActivity2::class.java), 5)
        // The invitee's local login flag is cleared before the agent signs in on the same app.
        AccountUtils.setLogin(false)

        val main = me(agent)
        tap(main, R.id.dl)
        val distribution = next(main, DistributionActivity::class.java)
        // 64.80 is the agent's earning from the invitee's option-5 recharge, and yq must count
        // exactly one invitee.
        await("the earnings") { text(distribution, R.id.price) == "64.80" }
        assertEquals("1", text(distribution, R.id.yq))
        tap(distribution, R.id.ll)
        val income = next(distribution, IncomeDetailsActivity::class.java)
        await("the income") { income.list.size == 1 }
        // The withdraw button is looked up inside the same parent as the income row's price view.
        tap((income.price!!.parent as View).findViewById<View>(R.id.tv_button_type))
        val withdrawal = next(income, Withdrawal2Activity::class.java)
        await("the balance") { text(withdrawal, R.id.num_price) == "64.80" }
        type(withdrawal, R.id.diamond_num, "60")
        type(withdrawal, R.id.name, "王强")
        type(withdrawal, R.id.zh, "wq@example.com")
        tap(withdrawal, R.id.commit)
        await("the withdrawal") { withdrawal.isFinishing }
        // Withdrawing 60 of 64.80 must leave 4.80, and that withdrawal must then be the only
        // record in OutDetailActivity.
        assertEquals("4.80", agent.agentMoney)
        tap(income, R.id.out)
        val out = next(income, OutDetailActivity::class.java)
        await("the withdrawal record") { out.list.size == 1 }
    }

    @Test
    fun aMemberSharesHisInvitationLink() {
        val man = member("1")
        val main = me(man)
        tap(main, R.id.yq)
        val invite = next(main, InviteFriendsActivity::class.java)
        await("the code") { text(invite, R.id.code) == man.invitationCode }
        tap(invite, R.id.yq)
        val share = next(invite, ShareDialogActivity::class.java)
        await("the link") { share.url.isNotEmpty() }
        tap(share, R.id.wx)
        // The share starts a chooser on the application, and its EXTRA_INTENT carries text that
        // must end with the link ShareDialogActivity loaded.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(share.url))
    }
}
