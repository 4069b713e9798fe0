/*
 * Runs one card authentication session against a remote host. It gets a directory server
 * identifier, either from the caller or from an init request, then creates a challenge transaction
 * with a progress dialog, sends the authentication request and acts on the response. A response
 * that asks for a challenge starts the on-device challenge, and its outcome is posted back to the
 * host as a final result. Each network reply is validated, published on a SessionState channel and
 * checked for an embedded error before it is parsed. Results and errors go out through
 * SessionState emitters, not return values, and createTransaction must set mTransaction before any
 * later step uses it.
 */
package sdk.threeds.challenge

import android.app.Activity
import android.app.AlertDialog
import threeds.protocol.AcsResponse
import threeds.protocol.AuthRequest
import threeds.protocol.BooleanYesNo
import threeds.protocol.ChallengeEvent
import threeds.protocol.ChallengeFailure
import threeds.protocol.ChallengeListener
import threeds.protocol.ChallengeResult
import threeds.protocol.ErrorCategory
import threeds.protocol.ErrorResult
import threeds.protocol.ErrorSeverity
import threeds.protocol.MessageAttribute
import threeds.protocol.MessageVersionType
import threeds.protocol.NetworkError
import threeds.protocol.ResultEmitter
import threeds.protocol.StringValue
import threeds.protocol.TransactionStatus
import threeds.protocol.parsing.ParseException
import threeds.protocol.status.StatusMsg
import sdk.transaction.ChallengeData
import sdk.transaction.ChallengeTransaction
import sdk.transaction.InvalidInputException
import sdk.threeds.SdkInstance
import sdk.transaction.SdkKeyException
import sdk.transaction.TransactionCreateException
import sdk.core.EncodedBody
import sdk.core.HttpFactory
import sdk.core.JsonRequest
import sdk.core.SessionState

/**
 * One instance keeps one activity and one SessionState, and tracks a single transaction through
 * mTransaction and dialog, so any overlapping calls to startAuthentication share that state.
 */
internal class AuthenticationFlow(
        private val host: String,
        private val activity: Activity,
        private val mAuthCallbacks: SessionState,
        httpFactory: HttpFactory) {

    /**
     * Sink for the errors this flow reports; it is the status emitter from the session's HTTP
     * state, so subscribers to that emitter receive them.
     */
    private val results: ResultEmitter<ErrorResult> = mAuthCallbacks.httpState.status
    /**
     * Built once from the supplied factory and reused for the init, authentication and final
     * result requests.
     */
    private val client = ChallengeClient(httpFactory)

    // The dialog that is shown on the screen while the transaction runs.
    private var dialog: AlertDialog? = null

    // The initial transaction used in the authentication
    private lateinit var mTransaction: ChallengeTransaction

    /**
     * Passed to each request; it stays 30 until startAuthentication replaces it, and it is also
     * the challenge timeout after conversion to Int.
     */
    private var timeout: Long = 30

    /**
     * An entry point into the library that is called from the application.
     *
     * @param sdk Instance used to create the challenge transaction
     * @param api API passed to the challenge client with each request
     * @param dsIdentifier The directory server identifier, or null to request it from the server first
     * @param timeout Session timeout
     */
    fun startAuthentication(sdk: SdkInstance, api: String, dsIdentifier: String?, timeout: Long) {
        // Stored before any request so that sendAuthRequest, the challenge and the final result
        // request all use the caller's value.
        this.timeout = timeout

        // Receives the AuthRequest that carries the identifier, both when the caller supplies it
        // and when the server returns it.
        val authRequestEmitter = mAuthCallbacks.voidChannels.events

        // Signal the start of a new challenge session.
        mAuthCallbacks.voidChannels.channel.accept(null)

        // Check if we already have the directory server identifier needed to proceed
        if (dsIdentifier != null) {
            val authRequest = AuthRequest()
            authRequest.setDsIdentifier(dsIdentifier)
            // Published so listeners see the identifier even though no server request is made to
            // get it.
            authRequestEmitter.accept(authRequest)

            // With a caller-supplied identifier there is no server transaction id, so a null
            // transId is passed.
            sendAuthRequest(sdk, api, dsIdentifier, null)
        } else {
            // Published on the challenge channel before jsonString is read; if jsonString is then
            // null, no init request is sent.
            val request = JsonRequest("")
            mAuthCallbacks.challengeChannels.channel.accept(request)

            request.jsonString?.let {
                client.sendInitRequest(host, request.params, api, this.timeout, it,
                        object: ChallengeClient.MainThreadCallback<ChallengeClient.ChallengeResponse>() {
                            override fun onResult(result: Result<ChallengeClient.ChallengeResponse>) {
                                if (result.isSuccess) {
                                    // The !! holds because isSuccess was just checked, so
                                    // getOrNull returns the value.
                                    val challengeResponse = result.getOrNull()!!
                                    // Only data that validateJsonMapWithCallback accepts is wrapped with the response
                                    // headers; otherwise encodedBody stays null and nothing else runs in
                                    // this branch.
                                    val encodedBody = challengeResponse.data
                                            .takeIf { it.validateJsonMapWithCallback(mAuthCallbacks) }
                                            ?.let { EncodedBody(it, challengeResponse.headers.toMap()) }

                                    if (encodedBody != null) {
                                        mAuthCallbacks.challengeChannels.events.accept(encodedBody)
                                        val response = encodedBody.body
                                        // A body that parses as an error with a status or status
                                        // text is reported as it is; only otherwise is it read as
                                        // an AuthRequest.
                                        ErrorFactory.parseError(response)?.also { results.accept(it) } ?: run {
                                            val authRequest = AuthRequest.fromMap(response)
                                            // No transaction can be created without an identifier,
                                            // so the flow stops with MISSING_DS_ID.
                                            when (authRequest.hasDsIdentifier()) {
                                                true -> {
                                                    authRequestEmitter.accept(authRequest)
                                                    // The server's transId is passed along with the
                                                    // identifier and is later set on the authentication
                                                    // request.
                                                    sendAuthRequest(sdk, api, authRequest.dsIdentifier, authRequest.transId)
                                                }
                                                false -> results.accept(ErrorFactory.createStatusError(StatusMsg.MISSING_DS_ID))
                                            }
                                        }
                                    }
                                }

                                // Runs only for a failed Result; the normalized exception message
                                // becomes the status text of a general error.
                                result.exceptionOrNull()?.also {
                                    dismissDialog()
                                    results.accept(ErrorFactory.createError(it.normalizedMessage()))
                                }
                            }
                        })
            }
        }
    }

    /**
     * Handles the creation of the default challenge transaction object and the rendering of the dialog.
     *
     * @return true if the challenge dialog was successfully rendered
     */
    private fun createTransaction(sdk: SdkInstance, dsIdentifier: String): Boolean {
        try {
            // messageVersion comes from the companion object, so every transaction uses the same
            // fixed version.
            mTransaction = sdk.service.createTransaction(dsIdentifier, messageVersion)
            // Stored in the field before show so that dismissDialog can close it later.
            dialog = mTransaction.createProgressDialog(activity)
            dialog?.show()

            return true
        } catch (ex: TransactionCreateException) {
            // Reported with a fixed status instead of the exception message, unlike the two cases
            // below.
            results.accept(ErrorFactory.createStatusError(StatusMsg.CREATE_TRANSACTION_FAILURE))
        } catch (ex: SdkKeyException) {
            results.accept(ErrorFactory.createError(ex.message))
        } catch (ex: InvalidInputException) {
            results.accept(ErrorFactory.createError(ex.message))
        }

        // Reached only after one of the caught exceptions, which has already been reported.
        return false
    }

    /**
     * Creates the transaction, sends its authentication request and handles the ARes.
     *
     * @param sdk Instance used to create the challenge transaction
     * @param api API passed to the challenge client with each request
     * @param dsIdentifier The directory server identifier for the transaction
     * @param transId Transaction id set on the authentication request, if any
     */
    private fun sendAuthRequest(sdk: SdkInstance, api: String, dsIdentifier: String, transId: StringValue?) {
        // On false the error has already been reported, and nothing after this may rely on
        // mTransaction having been set by this call.
        if (!createTransaction(sdk, dsIdentifier)) {
            return
        }

        // Prepare the authentication request with the timeout and the transaction id.
        val acsRequest = mTransaction.createAcsRequest()
        // Zero-padded to at least two digits: a timeout of 5 becomes "05", 30 stays "30", and 120
        // stays "120".
        acsRequest.setMaxTimeout(String.format("%02d", timeout))
        // Null when the caller supplied the identifier, so no server transaction id is set then.
        acsRequest.setTransId(transId?.value)

        // Published before validation, so listeners see the request even if it is never sent.
        mAuthCallbacks.requestChannels.channel.accept(acsRequest)

        // The elvis branch below runs when validation fails and also when jsonString is null,
        // because the let block then evaluates to null.
        acsRequest.aReqData.takeIf { it.validateJsonMapWithCallback(mAuthCallbacks) }?.let { aReq ->
            val request = JsonRequest(aReq)
            mAuthCallbacks.challengeChannels.channel.accept(request)

            request.jsonString?.also {
                client.sendChallengeRequest(host, request.params, api, timeout, it,
                        object: ChallengeClient.MainThreadCallback<ChallengeClient.ChallengeResponse>() {
                            override fun onResult(result: Result<ChallengeClient.ChallengeResponse>) {
                                if (result.isSuccess) {
                                    val challengeResponse = result.getOrNull()!!
                                    val encodedBody = challengeResponse.data
                                            .takeIf { it.validateJsonMapWithCallback(mAuthCallbacks) }
                                            ?.let { EncodedBody(it, challengeResponse.headers.toMap()) }

                                    if (encodedBody != null) {
                                        mAuthCallbacks.challengeChannels.events.accept(encodedBody)
                                        val response = encodedBody.body
                                        ErrorFactory.parseError(response)?.also { results.accept(it) } ?: run {
                                            val aRes = AcsResponse.fromMap(response)
                                            // handleAResponse runs before the dismissDialog below,
                                            // so the progress dialog is still shown when a
                                            // challenge starts.
                                            handleAResponse(aRes, api)
                                        }
                                    }

                                    // Dismissed after every successful reply, whether it held an
                                    // error, an ARes or data that failed validation.
                                    dismissDialog()
                                }

                                result.exceptionOrNull()?.also {
                                    dismissDialog()
                                    results.accept(ErrorFactory.createError(it.normalizedMessage()))
                                }
                            }
                        })
            }
        } ?: run {
            // The request was not sent, so nothing else ends the transaction or its dialog.
            dismissDialog()
            mTransaction.close()
        }
    }

    /**
     * Handles the ARes: completes the flow, starts a challenge or reports an error.
     *
     * @param   aRes    The ARes received from the server
     */
    private fun handleAResponse(aRes: AcsResponse, api: String) {
        // Published before the validity check, so listeners also receive invalid responses.
        mAuthCallbacks.requestChannels.events.accept(aRes)

        if (!aRes.isValid()) {
            // Every exit from this method closes the transaction except the challenge branch,
            // which leaves it open for doChallenge and the final result request.
            mTransaction.close()
            results.accept(ErrorFactory.createStatusError(StatusMsg.A_RES_ERROR))
            return
        }

        val transStatus = aRes.transStatus
        // The authentication was completed without a challenge.
        if (transStatus == TransactionStatus.AUTHENTICATED) {
            mTransaction.close()
            val result = ChallengeResult()
            result.setTransStatus(transStatus)
            mAuthCallbacks.authState.result.accept(result)
        } else if (transStatus == TransactionStatus.CHALLENGE_REQUIRED) {
            // This is where we do a challenge.
            startChallenge(buildChallengeData(aRes), api)
        } else {
            // hasWarning only chooses the status text; the status is TRANSACTION_ERROR in both
            // cases.
            val statusLevel = when(aRes.hasWarning()) {
                true -> StatusMsg.WARNING
                false -> StatusMsg.ERROR
            }

            // Unlike createError, this uses TRANSACTION severity and attribute and copies the ids
            // and message type from the ARes.
            val result = ErrorResult()
            result.setCategory(ErrorCategory.DEFAULT)
            result.setSeverity(ErrorSeverity.TRANSACTION)
            result.setAttribute(MessageAttribute.TRANSACTION)
            result.setStatus(StatusMsg.TRANSACTION_ERROR.toString())
            result.setStatusText(statusLevel.toString())
            result.setAcsTransId(aRes.acsTransID)
            result.setDsTransId(aRes.dsTransID)
            result.setSdkTransId(aRes.sdkTransID)
            result.setMessageType(aRes.messageType)

            mTransaction.close()
            results.accept(result)
        }
    }

    /**
     * Reports a completed challenge by sending the event's transaction status with
     * challengeCompletionInd set to YES.
     */
    private fun sendChallengeEventData(challengeData: ChallengeData, event: ChallengeEvent, api: String) {
        val jsonRequest = JsonRequest("")
        // Adds the same challenge data and message version as sendNotAuthenticated, so the two
        // requests differ only in the fields set below.
        ChallengeClient.addChallengeData(jsonRequest, challengeData, messageVersion)

        jsonRequest.body["transStatus"] = event.transactionStatus
        jsonRequest.body["challengeCompletionInd"] = BooleanYesNo.YES.toString()
        sendTransactionData(jsonRequest, api)
    }

    /**
     * Used when the challenge is cancelled; it sends NOT_AUTHENTICATED and, unlike
     * sendChallengeEventData, sets no completion indicator.
     */
    private fun sendNotAuthenticated(challengeData: ChallengeData, api: String) {
        val jsonRequest = JsonRequest("")
        ChallengeClient.addChallengeData(jsonRequest, challengeData, messageVersion)

        jsonRequest.body["transStatus"] = TransactionStatus.NOT_AUTHENTICATED.toString()
        sendTransactionData(jsonRequest, api)
    }

    /**
     * Shared by both final paths; the request is published before sending, and if its jsonString
     * is null nothing is sent and the transaction is not closed here.
     */
    private fun sendTransactionData(jsonRequest: JsonRequest, api: String) {

        mAuthCallbacks.challengeChannels.channel.accept(jsonRequest)
        jsonRequest.jsonString?.also {
            client.sendFinalChallengeResponse(host, jsonRequest.params, api, timeout, it,
                    object: ChallengeClient.MainThreadCallback<ChallengeClient.ChallengeResponse>() {
                        override fun onResult(result: Result<ChallengeClient.ChallengeResponse>) {
                            if (result.isSuccess) {
                                val challengeResponse = result.getOrNull()!!
                                val encodedBody = challengeResponse.data
                                        .takeIf { it.validateJsonMapWithCallback(mAuthCallbacks) }
                                        ?.let { EncodedBody(it, challengeResponse.headers.toMap()) }

                                if (encodedBody != null) {
                                    mAuthCallbacks.challengeChannels.events.accept(encodedBody)
                                    val response = encodedBody.body
                                    ErrorFactory.parseError(response)?.also { results.accept(it) } ?: run {
                                        // At this stage the body is the final result, not an ARes,
                                        // so it goes straight to the authentication result
                                        // emitter.
                                        val challengeResult = ChallengeResult.fromMap(response)
                                        mAuthCallbacks.authState.result.accept(challengeResult)
                                    }
                                }

                                // Closed and dismissed after any successful reply, including an
                                // error body or data that failed validation.
                                mTransaction.close()
                                dismissDialog()
                            }

                            result.exceptionOrNull()?.also {
                                // A failed request is reported as not authenticated.
                                val challengeResult = ChallengeResult()
                                challengeResult.setTransStatus(TransactionStatus.NOT_AUTHENTICATED)
                                mAuthCallbacks.authState.result.accept(challengeResult)

                                mTransaction.close()
                                dismissDialog()
                            }
                        }
                    })
        }
    }

    /**
     * Builds the challenge parameters from the ARes.
     *
     * @return the parameters for the challenge
     */
    private fun buildChallengeData(aRes: AcsResponse): ChallengeData {
        // Four fields come from the ARes; the two transaction ids are unwrapped from StringValue,
        // and the reference number and signed content are passed as read.
        val challenge = ChallengeData()
        challenge.setAcsTransactionId(aRes.acsTransID.value)
        challenge.setAcsRefNumber(aRes.acsRefNumber)
        challenge.setThreeDSServerTransactionId(aRes.threeDSServerTransID.value)
        challenge.setAcsSignedContent(aRes.acsSignedContent)

        return challenge
    }

    /**
     * Starts the ACS challenge on the current transaction.  If the SDK rejects it
     * (public key mismatch), an error is reported instead.
     */
    private fun startChallenge(challengeData: ChallengeData, api: String) {
        try {
            // The session timeout is narrowed to Int for the challenge; it keeps its value for any
            // timeout up to Int.MAX_VALUE.
            mTransaction.doChallenge(activity, challengeData, object : ChallengeListener {
                override fun onCompleted(event: ChallengeEvent) {
                    // The transaction is not closed here; sendTransactionData closes it when the
                    // final result request returns.
                    sendChallengeEventData(challengeData, event, api)
                }

                override fun onTimeout() {
                    // Timeout and the two error callbacks close the transaction and report
                    // locally; only completion and cancellation contact the host.
                    mTransaction.close()
                    results.accept(ErrorFactory.createStatusError(StatusMsg.CHALLENGE_TIMEOUT))
                }

                override fun onCancelled() {
                    // Cancellation is sent to the host as NOT_AUTHENTICATED instead of being
                    // reported as an error.
                    sendNotAuthenticated(challengeData, api)
                }

                override fun onProtocolError(event: ChallengeFailure) {
                    mTransaction.close()

                    val result = ErrorFactory.createError(event.errorMessage.errorDescription)
                    result.setSdkTransId(StringValue(event.sdkTransID))
                    result.setErrorDetail(StringValue(event.errorMessage.errorDetail))
                    // The category stays DEFAULT when the error code is null, because fromCode is
                    // only called when there is a code.
                    when (event.errorMessage.errorCode) {
                        null -> {}
                        else -> {
                            result.setCategory(ErrorCategory.fromCode(event.errorMessage.errorCode))
                        }
                    }
                    result.setMessageType(event.errorMessage.messageType)

                    results.accept(result)
                }

                override fun onRuntimeError(event: NetworkError) {
                    mTransaction.close()

                    val result = ErrorFactory.createError(event.errorMessage)
                    // The category comes from the network error code and the status text from its
                    // message.
                    result.setCategory(ErrorCategory.fromCode(event.errorCode))

                    results.accept(result)
                }
            }, timeout.toInt())
        } catch (ex: SdkKeyException) {
            // Reported with a fixed status; the exception's own message is not used.
            results.accept(ErrorFactory.createStatusError(StatusMsg.SDK_PUBLIC_KEY_MISMATCH))
        }
    }

    private fun dismissDialog() {
        // Does nothing when no dialog has been created; the field is not cleared after dismissal.
        dialog?.dismiss()
    }

    /**
     * A named companion, so its members are called unqualified inside the class; it builds every
     * ErrorResult here except the transaction error in handleAResponse and those parsed by
     * parseError.
     */
    companion object ErrorFactory {
        /**
         * Fixed to V2_1_0 and used both for transaction creation and in the final result requests.
         */
        private val messageVersion = MessageVersionType.V2_1_0.toString()

        fun createStatusError(statusMsg: StatusMsg, aRes: AcsResponse? = null): ErrorResult {
            return createError(statusMsg.toString(), aRes)
        }

        /**
         * Status is always UNKNOWN_ERROR and the given text becomes statusText; callers in this
         * class never pass aRes, so the ids and message type are set to null.
         */
        fun createError(statusText: String?, aRes: AcsResponse? = null): ErrorResult {
            val result = ErrorResult()
            result.setCategory(ErrorCategory.DEFAULT)
            result.setSeverity(ErrorSeverity.GENERAL)
            result.setAttribute(MessageAttribute.GENERAL)
            result.setStatus(StatusMsg.UNKNOWN_ERROR.toString())
            result.setStatusText(statusText)
            result.setAcsTransId(aRes?.acsTransID)
            result.setDsTransId(aRes?.dsTransID)
            result.setSdkTransId(aRes?.sdkTransID)
            result.setMessageType(aRes?.messageType)

            return result
        }

        /**
         * A map counts as an error only if it parses and has a non-empty status or statusText; if
         * both are missing, null is returned and the caller reads the map as a normal response.
         */
        fun parseError(map: Map<String, Any>): ErrorResult? {
            try {
                val error = ErrorResult.fromMap(map)
                if (error.status.isNullOrEmpty() && error.statusText.isNullOrEmpty()) {
                    return null
                }

                return error
            } catch (ex: ParseException) {
                // A parse failure means the body is not an error, so the caller goes on with
                // normal parsing.
                return null
            }
        }
    }
}
