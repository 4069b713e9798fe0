/*
 * Runs the challenge conversation for one transaction. onCreate takes the TransactionContext from
 * the intent or saved state, then either sends the first ChallengeRequest or parses a stored
 * encrypted response. Server replies reach ChallengeResponseCallback, which validates them and
 * then checks the deadline and the ACS counter against the context's sequence number. Each
 * accepted response either shows a fragment for its UI type or, once completed, ends the flow.
 * User input returns through ChallengeSubmitListener as the next request. The ending paths send a
 * local "challengesFinished" broadcast with a "result" extra and then call finish().
 */
package com.privador.android.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class ChallengeFlowActivity extends AppCompatActivity {
   /**
    * State shared by the whole flow: ids, deadline, sequence number, stored images and UI
    * customization. It is written to the bundle in onSaveInstanceState and read back in onCreate.
    */
   private TransactionContext transactionContext;
   Button cancelButton;
   protected BaseChallengeFragment currentFragment;
   /**
    * A single ChallengeResponseCallback created in onCreate and reused for the first, submit and
    * resend requests. Cancel requests use a ChallengeRequestCallback instead.
    */
   private ImageLoader.ServerCallback callback;
   private TimeoutHandler timeoutHandler;
   /**
    * Fragment state read back on recreation. It is applied to the next fragment created and then
    * cleared, so it is used at most once.
    */
   private Fragment.SavedState savedFragmentState;
   private ProgressDialog progressDialog;
   /**
    * Package-private and set by showAppLostStateDialog; dismissAlertDialog checks it for null.
    */
   AlertDialog alertDialog;

   /**
    * Puts ", " only between items. For example, [a, b, c] gives "a, b, c", one item gives just
    * that item, and an empty collection gives "".
    */
   private String join(Collection<String> values) {
      StringBuilder builder = new StringBuilder();
      Iterator<String> iterator = values.iterator();

      while(iterator.hasNext()) {
         builder.append(iterator.next());
         if (iterator.hasNext()) {
            builder.append(", ");
         }
      }

      return builder.toString();
   }

   /**
    * Replaces whatever fragment is in the container, so only the current challenge step is shown.
    */
   private void showFragment(Fragment fragment) {
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      transaction.replace(ViewIds.container, fragment);
      transaction.commit();
   }

   private void handleErrorResponse(ErrorResponse response) {
      this.broadcastProtocolError(response.getErrorCode(), response.getErrorDescription(), response.getErrorDetail());
   }

   /**
    * The cancel reply goes to a ChallengeRequestCallback rather than the shared callback, so it is
    * handled apart from ChallengeResponseCallback.
    */
   private void sendCancel(CancelReason reason) {
      this.showProgress();
      ChallengeRequest request = ChallengeRequest.create(this.transactionContext);
      request.setCancelReason(reason.getValue());
      ImageLoader.send(request, new ChallengeRequestCallback(this));
   }

   private void handleChallengeResponse(ChallengeResponse response) {
      // Only NOT_COMPLETED keeps the flow going. Any other indicator broadcasts the transaction
      // status and finishes.
      if (response.getCompletionIndicator() == ChallengeCompletionIndicator.NOT_COMPLETED) {
         // Images are taken from the first responses that carry them and kept for later steps.
         // storeImages never overwrites an image that is already set.
         if (this.transactionContext.getIssuerImage() == null || this.transactionContext.getPaymentSystemImage() == null) {
            this.storeImages(response);
         }

         // A fresh fragment is built for each response. Its listener remembers the UI type so the
         // submit request sets the matching field.
         this.currentFragment = this.createFragment(this.transactionContext, response);
         this.currentFragment.setCallback(new ChallengeFlowActivity.ChallengeSubmitListener(response.getAcsUiType()));
         // Restored state reaches only the first fragment built after recreation, because it is
         // cleared right after use.
         if (this.savedFragmentState != null) {
            this.currentFragment.setInitialSavedState(this.savedFragmentState);
            this.savedFragmentState = null;
         }

         this.showFragment(this.currentFragment);
      } else {
         Intent intent = new Intent("challengesFinished");
         // Here the "result" extra holds the transaction status as text, not a ResultCode as on
         // the error paths.
         intent.putExtra("result", response.getTransStatusValue().toString());
         androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
         this.finish();
      }

   }

   private void reportRuntimeError(String code, String message) {
      this.broadcastRuntimeError(code, message);
   }

   /**
    * Unlike broadcastRuntimeError, this also carries a "detail" extra, for example the joined
    * names of the fields that failed validation.
    */
   private void broadcastProtocolError(String code, String message, String detail) {
      Intent intent = new Intent("challengesFinished");
      intent.putExtra("result", ResultCode.PROTOCOL_ERROR.toString());
      intent.putExtra("error_code", code);
      intent.putExtra("msg", message);
      intent.putExtra("detail", detail);
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
      this.finish();
   }

   /**
    * A response that arrives after the deadline is neither sequence-checked nor shown; the timeout
    * path ends the flow instead. The sequence check runs before display, so an out-of-order
    * response throws before any UI change.
    */
   private void processChallengeResponse(ChallengeResponse response) throws InvalidTransactionException {
      if (this.transactionContext.getTimeoutMillis() < System.currentTimeMillis()) {
         this.timeoutHandler.handleTimeout();
      } else {
         this.verifySequence(response);
         this.handleChallengeResponse(response);
      }

   }

   private void broadcastRuntimeError(String code, String message) {
      Intent intent = new Intent("challengesFinished");
      intent.putExtra("result", ResultCode.RUNTIME_ERROR.toString());
      intent.putExtra("error_code", code);
      intent.putExtra("msg", message);
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
      this.finish();
   }

   private void storeImages(ChallengeResponse response) {
      if (this.transactionContext.getIssuerImage() == null && response.getIssuerImageHolder() != null) {
         this.transactionContext.setIssuerImage(response.getIssuerImageHolder());
      }

      if (this.transactionContext.getPaymentSystemImage() == null && response.getPsImageHolder() != null) {
         this.transactionContext.setPaymentSystemImage(response.getPsImageHolder());
      }

   }

   /**
    * Each accepted response must carry a counter equal to the context's sequence number, which
    * then goes up by one. For example, if 0 is expected, counter 0 is accepted and 1 is expected
    * next, while counter 1 throws and leaves the number at 0.
    */
   private void verifySequence(ChallengeResponse response) throws InvalidTransactionException {
      if (this.transactionContext.getSequenceNumber() != response.getAcsCounterNumber()) {
         throw new InvalidTransactionException();
      } else {
         TransactionContext context = this.transactionContext;
         context.setSequenceNumber(context.getSequenceNumber() + 1);
      }
   }

   /**
    * Outside touches and back cancelling are disabled, so the dialog can only be left through its
    * back-to-app button.
    */
   private void showAppLostStateDialog() {
      AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setMessage(this.getString(resources.strings.StringResources.dialog_msg_app_lost_state, this.transactionContext.getSdkTransId()));
      builder.setPositiveButton(this.getString(resources.strings.StringResources.btn_back_to_app), new BackToAppListener(this));
      this.alertDialog = builder.create();
      this.alertDialog.setTitle(this.getString(resources.strings.StringResources.dialog_title_app_lost_state));
      this.alertDialog.setCanceledOnTouchOutside(false);
      this.alertDialog.setCancelable(false);
      this.alertDialog.show();
   }

   /**
    * The dialog is created once, on first use, and reused afterwards. It is indeterminate and
    * cannot be cancelled by the user, so it stays until dismissProgress or onStop.
    */
   private void showProgress() {
      if (this.progressDialog == null) {
         this.progressDialog = new LoadingDialog(this);
         this.progressDialog.setIndeterminate(true);
         this.progressDialog.setCancelable(false);
      }

      this.progressDialog.show();
   }

   private void dismissAll() {
      this.dismissProgress();
      this.dismissAlertDialog();
   }

   private void dismissAlertDialog() {
      if (this.alertDialog != null) {
         this.alertDialog.dismiss();
      }

   }

   /**
    * Does nothing until showProgress has created the dialog. It is package-private, so code
    * outside the activity can also call it.
    */
   final void dismissProgress() {
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

   }

   /**
    * Any type other than TEXT, SINGLE_SELECT, MULTI_SELECT and OOB gets the HTML fragment; that
    * includes HTML itself and a null type. Type, context, response and customizer are set as
    * fields directly on the new fragment.
    */
   protected BaseChallengeFragment createFragment(TransactionContext txContext, ChallengeResponse response) {
      ChallengeType type = response.getAcsUiType();
      BaseChallengeFragment fragment;
      if (type == ChallengeType.TEXT) {
         fragment = new TextFragment();
      } else if (type == ChallengeType.SINGLE_SELECT) {
         fragment = new SingleSelectFragment();
      } else if (type == ChallengeType.MULTI_SELECT) {
         fragment = new MultiSelectFragment();
      } else if (type == ChallengeType.OOB) {
         fragment = new OobFragment();
      } else {
         fragment = new ChallengeHtmlFragment();
      }

      fragment.challengeType = type;
      fragment.challengeModel = txContext;
      fragment.uiConfig = response;
      fragment.uiCustomizer = txContext.getUiCustomization();
      return fragment;
   }

   /**
    * Assumes the action bar toolbar's first child is the title TextView; the cast throws if it is
    * not.
    */
   TextView getToolbarTitle() {
      return (TextView)((Toolbar)this.findViewById(ViewIds.action_bar)).getChildAt(0);
   }

   /**
    * Back does not call super, so it never just closes the screen. It sends a cardholder cancel
    * and shows progress until the reply arrives.
    */
   @Override
   public void onBackPressed() {
      this.sendCancel(CancelReason.CANCEL_BY_CARDHOLDER);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Passing null instead of the bundle keeps the superclass from restoring fragments itself.
      // Fragment state is restored through savedFragmentState instead.
      super.onCreate(null);
      this.callback = new ChallengeFlowActivity.ChallengeResponseCallback();
      this.timeoutHandler = new TimeoutHandler();
      if (savedInstanceState == null) {
         // On first launch the context comes from the intent extras. On recreation it, and any
         // fragment state, come from the bundle written in onSaveInstanceState.
         this.transactionContext = (TransactionContext) this.getIntent().getExtras().get("transactionContext");
      } else {
         this.transactionContext = (TransactionContext)savedInstanceState.get("transactionContext");
         this.savedFragmentState = (Fragment.SavedState)savedInstanceState.get("fragmentSavedState");
      }

      TransactionContext context = this.transactionContext;
      context.addListener(new TransactionListener(this, context.getListenerKey()));
      this.transactionContext.getUiCustomization().register(this);
      this.setContentView(LayoutIds.activity_three_ds_challenge);
      this.getSupportActionBar().setTitle(resources.strings.StringResources.app_name);
      if (this.transactionContext.isFullScreen()) {
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }

      // LocalBroadcastManager returns false when no receiver is registered for "checkState", which
      // is taken to mean the host app lost its state. An error message is sent and a dialog is
      // shown instead of starting the challenge.
      if (!androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("checkState"))) {
         ImageLoader.send(ErrorMessage.create(this.transactionContext, ErrorCode.TRANSIENT_SYSTEM_FAILURE, this.getString(resources.strings.StringResources.msg_app_lost_state)));
         this.showAppLostStateDialog();
      } else {
         // With no stored encrypted response, the first request goes to the server. Otherwise the
         // stored JOSE response is parsed and shown as the first challenge without a round trip.
         if (this.transactionContext.getEncryptedResponse() == null) {
            this.showProgress();
            ImageLoader.send(ChallengeRequest.create(this.transactionContext), this.callback);
         } else {
            try {
               this.handleChallengeResponse((ChallengeResponse) ResponseBase.parse(this.transactionContext.getEncryptedResponse(), "application/jose; charset=UTF-8", this.transactionContext));
            } catch (Exception e) {
               ErrorCode errorCode = ErrorCode.GENERIC_SDK_ERROR;
               this.broadcastRuntimeError(errorCode.getCode(), errorCode.getMessage());
               ImageLoader.send(ErrorMessage.create(this.transactionContext, errorCode, e.getMessage()));
               this.finish();
            }
         }
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      this.getMenuInflater().inflate(CancelMenuIds.three_ds_cancel_menu, menu);
      this.cancelButton = (Button) menu.findItem(ViewIds.cancel_menu_btn).getActionView();
      this.cancelButton.setText(resources.strings.StringResources.cancel_btn);
      this.cancelButton.setBackgroundColor(Color.TRANSPARENT);
      // The cancel button first takes the toolbar title's colour, and the CANCEL button
      // customization is applied after that.
      this.cancelButton.setTextColor(this.getToolbarTitle().getCurrentTextColor());
      this.transactionContext.getUiCustomization().customizeButton(this.cancelButton, threeds.spec.sdk.core.customization.ButtonType.CANCEL);
      this.transactionContext.getUiCustomization().register(this);
      this.cancelButton.setOnClickListener(new CancelClickListener(this));
      return true;
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // The context is stored as Serializable and the fragment state as Parcelable, under the same
      // keys onCreate reads back.
      outState.putSerializable("transactionContext", this.transactionContext);
      if (this.currentFragment != null) {
         outState.putParcelable("fragmentSavedState", this.getSupportFragmentManager().saveFragmentInstanceState(this.currentFragment));
      }

   }

   @Override
   protected void onStop() {
      // Dismisses the progress and alert dialogs every time the activity stops.
      this.dismissAll();
      super.onStop();
   }

   class ChallengeResponseCallback extends ChallengeFlowActivity.NetworkErrorCallback {
      @Override
      public void onFailure(Exception e) {
         // An IOException maps to a connection failure and anything else to a generic SDK error.
         // Both are broadcast, then sent as an error message with the exception text.
         ChallengeFlowActivity.this.dismissProgress();
         ErrorCode errorCode;
         if (e instanceof IOException) {
            errorCode = ErrorCode.SYSTEM_CONNECTION_FAILURE;
         } else {
            errorCode = ErrorCode.GENERIC_SDK_ERROR;
         }

         ChallengeFlowActivity.this.reportRuntimeError(errorCode.getCode(), errorCode.getMessage());
         ImageLoader.send(ErrorMessage.create(ChallengeFlowActivity.this.transactionContext, errorCode, e.getMessage()));
      }

      @Override
      public void onResponse(String msg, String cType) {
         ErrorMessage errorMessage = null;
         try {
            ResponseBase response = ResponseBase.parse(msg, cType, ChallengeFlowActivity.this.transactionContext);
            MessageType messageType = response.getMessageType();
            // Validation runs before the type is used. A valid response that is not C_RES is cast
            // to ErrorResponse and ends the flow as a protocol error.
            ValidationResult validation = response.validate(ChallengeFlowActivity.this, ChallengeFlowActivity.this.transactionContext);
            if (validation.isValid()) {
               if (messageType == MessageType.C_RES) {
                  // The raw message is stored as the last response before the deadline and
                  // sequence checks run.
                  ChallengeFlowActivity.this.transactionContext.setLastResponse(msg);
                  ChallengeFlowActivity.this.processChallengeResponse((ChallengeResponse)response);
               } else {
                  ChallengeFlowActivity.this.handleErrorResponse((ErrorResponse)response);
               }
            } else {
               // An invalid response ends the flow as a protocol error whose detail lists the
               // failing fields, for example "errorCode, errorDetail".
               ErrorCode errorCode = validation.getErrorCode();
               String errors = ChallengeFlowActivity.this.join(validation.getErrors());
               ChallengeFlowActivity.this.broadcastProtocolError(errorCode.getCode(), errorCode.getMessage(), errors);
               // No error message is sent back in reply to an error message
               if (messageType != MessageType.ERROR) {
                  ErrorMessage message = ErrorMessage.create(ChallengeFlowActivity.this.transactionContext, errorCode, errors);
                  // The message type can be null here, and then errorMessageType is left unset.
                  if (messageType != null) {
                     message.setErrorMessageType(messageType.getValue());
                  }
                  ImageLoader.send(message);
               }
            }
         } catch (DecryptionException | InvalidTransactionException e) {
            ErrorCode errorCode = ErrorCode.DATA_DECRYPTION_FAILURE;
            ChallengeFlowActivity.this.broadcastProtocolError(errorCode.getCode(), errorCode.getMessage(), e.getMessage());
            errorMessage = ErrorMessage.create(ChallengeFlowActivity.this.transactionContext, errorCode, e.getMessage());
         } catch (MessageFormatException e) {
            ErrorCode errorCode = ErrorCode.MESSAGE_NOT_RECOGNISED;
            ChallengeFlowActivity.this.broadcastRuntimeError(errorCode.getCode(), errorCode.getMessage());
            errorMessage = ErrorMessage.create(ChallengeFlowActivity.this.transactionContext, errorCode, ChallengeFlowActivity.this.getString(resources.strings.StringResources.msg_invalid_formatted));
         } catch (Exception e) {
            ErrorCode errorCode = ErrorCode.GENERIC_SDK_ERROR;
            ChallengeFlowActivity.this.reportRuntimeError(errorCode.getCode(), errorCode.getMessage());
            errorMessage = ErrorMessage.create(ChallengeFlowActivity.this.transactionContext, errorCode, e.getMessage());
         }

         // Only the catch paths set errorMessage, and it is sent after the local broadcast.
         if (errorMessage != null) {
            ImageLoader.send(errorMessage);
         }

         ChallengeFlowActivity.this.dismissProgress();
      }
   }

   class ChallengeSubmitListener implements BaseChallengeFragment.ViewCallback {
      final ChallengeType challengeType;

      ChallengeSubmitListener(ChallengeType challengeType) {
         super();
         this.challengeType = challengeType;
      }

      /**
       * The deadline is checked before sending, so late input ends the flow instead of being
       * submitted. OOB ignores the value and sets the continue flag, HTML sends it as HTML data,
       * and every other type sends it as user entry.
       */
      @Override
      public void onCodeReceived(String value) {
         if (ChallengeFlowActivity.this.transactionContext.getTimeoutMillis() < System.currentTimeMillis()) {
            ChallengeFlowActivity.this.timeoutHandler.handleTimeout();
         } else {
            ChallengeFlowActivity.this.showProgress();
            ChallengeRequest request = ChallengeRequest.create(ChallengeFlowActivity.this.transactionContext);
            if (this.challengeType == ChallengeType.OOB) {
               request.setOobContinue(true);
            } else if (this.challengeType == ChallengeType.HTML) {
               request.setHtmlData(value);
            } else {
               request.setUserEntry(value);
            }

            ImageLoader.send(request, ChallengeFlowActivity.this.callback);
         }
      }

      /**
       * Asks for a resend with "Y" without checking the deadline; the deadline is only checked
       * when the response comes back.
       */
      @Override
      public void onCodeTimeout() {
         ChallengeFlowActivity.this.showProgress();
         ChallengeRequest request = ChallengeRequest.create(ChallengeFlowActivity.this.transactionContext);
         request.setResendRequested("Y");
         ImageLoader.send(request, ChallengeFlowActivity.this.callback);
      }
   }

   /**
    * Handles the two timeout endings. onTimeout, for network errors, broadcasts RUNTIME_ERROR with
    * a connection failure code. handleTimeout, for a passed deadline, broadcasts TIMEOUT. Both
    * dismiss the dialogs and send a TRANSACTION_TIMED_OUT error message.
    */
   class TimeoutHandler {
      public void onTimeout() {
         ChallengeFlowActivity.this.dismissAll();
         this.broadcastResult(ResultCode.RUNTIME_ERROR);
         this.sendTimeoutError("Timeout occurred!");
      }

      public void handleTimeout() {
         ChallengeFlowActivity.this.dismissAll();
         this.broadcastResult(ResultCode.TIMEOUT);
         this.sendTimeoutError(ErrorCode.TRANSACTION_TIMED_OUT.getMessage());
      }

      private void broadcastResult(ResultCode resultCode) {
         Intent intent = new Intent("challengesFinished");
         intent.putExtra("result", resultCode.toString());
         // Only RUNTIME_ERROR adds "msg" and "error_code" extras; TIMEOUT carries the result
         // alone.
         if (resultCode == ResultCode.RUNTIME_ERROR) {
            intent.putExtra("msg", "Timeout occurred!");
            intent.putExtra("error_code", ErrorCode.SYSTEM_CONNECTION_FAILURE.getCode());
         }

         androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ChallengeFlowActivity.this).sendBroadcast(intent);
         ChallengeFlowActivity.this.finish();
      }

      private void sendTimeoutError(String detail) {
         ImageLoader.send(ErrorMessage.create(ChallengeFlowActivity.this.transactionContext, ErrorCode.TRANSACTION_TIMED_OUT, detail));
      }
   }

   /**
    * Makes every network error end the flow through onTimeout, which reports RUNTIME_ERROR rather
    * than TIMEOUT.
    */
   abstract class NetworkErrorCallback implements ImageLoader.ServerCallback {
      @Override
      public void onNetworkError(Exception e) {
         ChallengeFlowActivity.this.timeoutHandler.onTimeout();
      }
   }
}
