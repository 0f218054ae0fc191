/*
 * Shows a list of cancellation reasons fetched from a remote service. Once the user picks one, it
 * cancels the current subscription and then records a cancellation event with that reason and an
 * optional comment. Control runs from onContentViewReady to loadReasons, which fills the adapter,
 * then from the button click to cancelSubscription and, on success, to recordCancellationEvent,
 * which ends with finish. The adapter is the state shared between loading and submitting: until
 * loadReasons succeeds it is null, so a click only shows the select-a-reason toast.
 */
package io.zenbedor.app.ui.cancellation

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.prefs.SubscriptionManager2
import app.ui.databinding.SwipeListBinding
import app.util2.Logger
import reasons.ReasonsAdapter
import io.zenbedor.app.MyApplication
import io.zenbedor.app.R
import io.zenbedor.app.data.reloaded.api.Api
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback
import io.zenbedor.app.data.reloaded.api.requests.CancelSubscriptionRequest
import io.zenbedor.app.data.reloaded.api.requests.baremetrics.AddCancellationEventRequest
import io.zenbedor.app.data.reloaded.api.responses.baremetrics.GetCancellationReasonsResponse
import io.zenbedor.app.model.reloaded.cancellation.Reason
import io.zenbedor.app.model.reloaded.subscription.UserSubscription

class CancelReasonsListActivity : BaseActivity() {

    private lateinit var binding : SwipeListBinding

    /**
     * Null until the reasons request succeeds; each successful load replaces it with a new
     * adapter.
     */
    private var adapter : ReasonsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onContentViewReady() {
        super.onContentViewReady()
        // Pull-to-refresh is turned off, so reloading happens only through the error view's
        // button.
        binding.swipeRefresh.isEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        loadReasons()

        // Reason and comment both come from the adapter's current selection; a null adapter gives
        // a null reason and so takes the toast path.
        binding.retryButton.setOnClickListener { view ->
            val reason = adapter?.selectedReason
            val comment = adapter?.selectedComment

            if (reason == null) {
                showToast(getString(R.string.error_select_one_reason))
                return@setOnClickListener
            }

            cancelSubscription(reason, comment)
        }
    }

    private fun loadReasons() {
        binding.progressView.show()
        Api.getBaremetricsService().cancellationReasons.enqueue(object : ApiCallback<GetCancellationReasonsResponse>(context, true) {
            override fun onApiSuccess(response: GetCancellationReasonsResponse) {
                super.onApiSuccess(response)
                Logger.d("Cancellation", response.toString())
                binding.progressView.hide()
                // A null reasons list in the response becomes an empty list, so the adapter is
                // created on every successful response.
                adapter = ReasonsAdapter(this@CancelReasonsListActivity, response.reasons ?: ArrayList())
                binding.recyclerView.adapter = adapter
            }

            override fun onApiFailure(withRetryOption: Boolean, message: String) {
                super.onApiFailure(withRetryOption, message)
                binding.progressView.hideProgressViews()
                binding.progressView.showError(message)
                // The error button runs this same method again, so a failed load can be retried
                // any number of times.
                binding.progressView.setOnButtonClick { _ -> loadReasons() }
            }
        })
    }

    private fun cancelSubscription(reason: Reason, comment: String?) {
        val user = MyApplication.getCurrentUser()
        val subscription = SubscriptionManager2.getInstance().currentSubscription
        // With no current user or no current subscription the click does nothing and no request is
        // sent.
        if (user == null || subscription == null) return

        showDefaultMessage()
        Api.getApiService().cancelSubscription(
            user.id.toInt(),
            CancelSubscriptionRequest().apply {
                token = subscription.purchaseToken
                sku = subscription.sku
                subscriptionId = subscription.orderId
            }
        ).enqueue(object : ApiCallback<UserSubscription>(context, false) {

            override fun onApiSuccess(response: UserSubscription) {
                super.onApiSuccess(response)
                clearCache()
                showToast(getString(R.string.your_subscription_has_been_cancelled))
                // The returned subscription is marked canceled locally before it is stored, so
                // SubscriptionManager2 holds the canceled state whatever the response carried.
                response.setCanceled(true)
                SubscriptionManager2.getInstance().updateSubscription(response)
                // The event is sent only after a successful cancel; on failure the activity stays
                // open and the user can press the button again.
                recordCancellationEvent(response, reason, comment)
            }

            override fun onApiFailure(withRetryOption: Boolean, message: String) {
                super.onApiFailure(withRetryOption, message)
                clearCache()
                showToast(message)
            }
        })
    }

    private fun recordCancellationEvent(subscription: UserSubscription, reason: Reason, comment: String?) {
        showDefaultMessage()
        Api.getBaremetricsService()
            .addCancellationEvent(
                AddCancellationEventRequest().apply {
                    reasonId = reason.id
                    this.comment = comment
                    // customerOid is the order id cut at its first "..". For example, "ABC-123..4"
                    // becomes "ABC-123", and an id without ".." is used whole.
                    customerOid = if (subscription.orderId.contains(".."))
                        subscription.orderId.substring(0, subscription.orderId.indexOf(".."))
                    else
                        subscription.orderId
                }
            ).enqueue(object : ApiCallback<Void>(context, true) {
                // Both outcomes finish the activity because the subscription is already canceled
                // at this point; a failed event only adds a toast with its message.
                override fun onApiSuccess(response: Void?) {
                    super.onApiSuccess(response)
                    clearCache()
                    finish()
                }

                override fun onApiFailure(withRetryOption: Boolean, message: String) {
                    super.onApiFailure(withRetryOption, message)
                    clearCache()
                    showToast(message)
                    finish()
                }
            })
    }
}
