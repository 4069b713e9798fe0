/*
 * Runs the card form. Each text or focus change reads the four fields into a CardFormState and
 * applies it through StateNotifier, whose listener, dispatcher, colors the error fields, moves
 * focus and passes the state on to the presenter and the router. Both are built with this
 * activity, so they can answer through its CardEntryView and CardEntryCallbacks methods, which
 * turn the card picture, swap the brand icon, show or clear the error and enable save. Save marks
 * the form as processing, hands the last dispatched state to the controller on a worker thread,
 * and then finishes with the result or shows its error.
 */
package sqip.internal

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.payment.CardNonceResult
import app.resources.R
import java.util.Calendar
import payment.card.CardBrand
import sqip.internal.CardFormState.CardField
import sqip.internal.CardFormState.FieldStatus
import sqip.internal.brand.CardNumberSpacer
import sqip.internal.brand.CardNumberValidator
import sqip.internal.brand.ExpirationDateScrubber
import sqip.internal.brand.ExpirationDateValidator
import sqip.internal.brand.NoOpTextWatcher
import sqip.internal.brand.PostalCodeValidator
import sqip.internal.brand.ScrubbingTextWatcher
import sqip.internal.brand.TextScrubber
import sqip.internal.brand.TextValidator
import sqip.internal.cardentry.CardEntryPresenter
import sqip.internal.cardentry.CardEntryViewRouter
import sqip.internal.di.SqipComponent
import sqip.internal.ui.CardEntryCallbacks
import sqip.internal.ui.CardEntryView

/**
 * The card entry screen. Started for a result, it ends with RESULT_OK and the card nonce result in
 * the extras "nonce", "brand" (an app.payment.Card.Brand name), "lastFourDigits",
 * "expirationMonth", "expirationYear" and "postalCode"; RESULT_CANCELED when the buyer leaves.
 * The theme attributes sqipActivityTitle, sqipErrorColor and sqipSaveButtonText style it.
 */
class CardEntryActivity : AppCompatActivity(), CardEntryView, CardEntryCallbacks {

  /**
   * These four are set in onCreate; notifier is linked to dispatcher there and unlinked in
   * onDestroy.
   */
  private lateinit var notifier: StateNotifier
  private lateinit var controller: Presenter
  private lateinit var presenter: CardEntryPresenter
  private lateinit var router: CardEntryViewRouter

  private lateinit var card: TextView
  private lateinit var brandIcon: ImageView
  private lateinit var cardNumber: EditText
  private lateinit var expiration: EditText
  private lateinit var cvv: EditText
  private lateinit var postal: EditText
  private lateinit var error: TextView
  private lateinit var progress: ProgressBar
  private lateinit var save: Button
  /**
   * The number field's default colors, put back on any field once it leaves the error state.
   */
  private lateinit var textColors: ColorStateList
  private var errorColor = 0

  /**
   * Its brand is reset on every number edit, so it groups the digits by the brand of the text
   * being typed.
   */
  private val spacer = CardNumberSpacer()
  private val numberValidator = CardNumberValidator()
  /**
   * The field that last gained focus, copied into each built state as focusedField.
   */
  private var focused = CardField.CARD_NUMBER
  /**
   * True from submit until a failed result; copied into each built state.
   */
  private var processing = false
  /**
   * The brand whose assets setNewCardAssetsWith last installed; isAmexCvvShown reads it.
   */
  private var shownBrand = CardBrand.UNKNOWN
  private var state = CardFormState()
  /**
   * The state before the last dispatched one; onCardNumberComplete compares against it to tell
   * whether the number itself changed.
   */
  private var previousState = CardFormState()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.sqip_card_entry)
    // The !! makes a layout that lacks any of these views fail here in onCreate, rather than at
    // first use.
    card = findViewById<TextView>(R.id.sqip_card)!!
    brandIcon = findViewById<ImageView>(R.id.sqip_brand_icon)!!
    cardNumber = findViewById<EditText>(R.id.sqip_card_number)!!
    expiration = findViewById<EditText>(R.id.sqip_expiration)!!
    cvv = findViewById<EditText>(R.id.sqip_cvv)!!
    postal = findViewById<EditText>(R.id.sqip_postal)!!
    error = findViewById<TextView>(R.id.sqip_error)!!
    progress = findViewById<ProgressBar>(R.id.sqip_progress)!!
    save = findViewById<Button>(R.id.sqip_save)!!
    // Saved before any error coloring, so onErrorStateChanged can restore the original colors.
    textColors = cardNumber.textColors
    title = themeValue(R.attr.sqipActivityTitle).string
    errorColor = themeValue(R.attr.sqipErrorColor).data
    save.text = themeValue(R.attr.sqipSaveButtonText).string
    error.setTextColor(errorColor)

    val component = SqipComponent.builder().build()
    notifier = component.stateNotifier
    controller = component.controller
    presenter = CardEntryPresenter(this)
    router = CardEntryViewRouter(this)
    // dispatcher is a property initialized when the activity is constructed, so it already exists
    // here although it is declared further down.
    notifier.addListener(dispatcher)

    // The brand follows the number's prefix before the spacer groups its digits.
    cardNumber.addTextChangedListener(ScrubbingTextWatcher(object : TextScrubber {
      override fun scrub(current: String, proposed: String): String {
        spacer.brand = CardBrand.fromNumber(proposed.digitsOnly())
        return spacer.scrub(current, proposed)
      }
    }, cardNumber))
    // Added before the state watcher of the loop below, so it is called first on each edit of this
    // field.
    expiration.addTextChangedListener(ScrubbingTextWatcher(ExpirationDateScrubber(), expiration))
    for (field in CardField.values()) {
      // Every edit of any field rebuilds the whole state from all four views, not only from the
      // field that changed.
      fieldView(field).addTextChangedListener(object : NoOpTextWatcher() {
        override fun afterTextChanged(editable: Editable) = applyFields()
      })
      // Losing focus is ignored, so focused keeps the last field that had it even when focus moves
      // to another view such as the save button.
      fieldView(field).setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
          focused = field
          applyFields()
        }
      }
    }
    save.setOnClickListener { submit() }
  }

  /** The fields restore their own text and focus; the listeners then get the state they give. */
  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    val restored = formState()
    notifier.restoreState(restored)
    presenter.restoreState(restored)
    router.notifyState(restored)
  }

  override fun onDestroy() {
    // Clearing the listeners first stops later states from reaching dispatcher, which touches this
    // activity's views.
    notifier.clearListeners()
    presenter.detach()
    router.detach()
    super.onDestroy()
  }

  /** Dispatches each state StateNotifier applies to the screen and its CardEntryListeners. */
  private val dispatcher = object : StateListener {
    override fun onFocusedFieldChanged(field: CardField) {
      // If focus actually moves, the field's focus listener from onCreate records it and applies a
      // new state.
      fieldView(field).requestFocus()
    }

    override fun onErrorStateChanged(state: CardFormState) {
      for (field in CardField.values()) {
        // Every field is recolored each time, so a field leaving the error state gets its saved
        // default colors back.
        if (field in state.errorState) fieldView(field).setTextColor(errorColor)
        else fieldView(field).setTextColor(textColors)
      }
    }

    override fun onFieldContentChanged(state: CardFormState) {}

    override fun onProcessingChanged(processing: Boolean) {
      progress.visibility = if (processing) View.VISIBLE else View.GONE
      // Turning save back on is left to showError, as onSubmitReady and onResult call it.
      save.isEnabled = false
    }

    override fun onStateChanged(state: CardFormState) {
      // previousState must be taken before state is replaced; onCardNumberComplete compares the
      // two.
      previousState = this@CardEntryActivity.state
      this@CardEntryActivity.state = state
      // The presenter runs all of its steps for a state before the router starts on that state.
      for (listener in listOf(presenter, router)) {
        // Brand hooks fire only on a change: typing 4 into an empty number turns UNKNOWN into VISA
        // and calls onBrandChanged once per listener, while the next digit leaves the brand as it
        // is.
        if (state.brand != previousState.brand) listener.onBrandChanged(state.brand)
        listener.onStateChanged(state)
        listener.updateViews(state)
        // Fires only when isComplete flips, such as when the last of the four fields turns
        // COMPLETE; onSubmitReady below is called for every state.
        if (state.isComplete != previousState.isComplete) listener.onCompletionChanged(state)
        listener.onSubmitReady(state.isComplete)
      }
    }
  }

  private fun applyFields() {
    notifier.applyState(formState())
  }

  private fun formState(): CardFormState {
    // The spaces the spacer inserted are dropped, so the checks below see digits only.
    val digits = cardNumber.text.toString().digitsOnly()
    val brand = CardBrand.fromNumber(digits)
    // Set before the validator's checks below are called, so they run for this number's brand.
    numberValidator.brand = brand
    // Order matters: a number that is not complete and valid counts as an error only once it
    // reaches its brand's longest length. For VISA (13 or 16 digits), a failing 16-digit number is
    // ERROR while a 14-digit one is PARTIAL; UNKNOWN takes 16 as its longest.
    val numberStatus = when {
      digits.isEmpty() -> FieldStatus.EMPTY
      numberValidator.isLengthInRange(digits) && numberValidator.isValid(digits) -> FieldStatus.COMPLETE
      isMaxLengthReached(brand, digits.length) -> FieldStatus.ERROR
      else -> FieldStatus.PARTIAL
    }
    val cvvText = cvv.text.toString()
    // Judged against the brand's CVV length, 4 for American Express and 3 otherwise: for a VISA
    // number, 12 is PARTIAL, 123 COMPLETE and 1234 ERROR. The length filter only limits new
    // typing, so a longer CVV can remain after the brand changes.
    val cvvStatus = when {
      cvvText.isEmpty() -> FieldStatus.EMPTY
      cvvText.length == brand.cvvLength -> FieldStatus.COMPLETE
      cvvText.length > brand.cvvLength -> FieldStatus.ERROR
      else -> FieldStatus.PARTIAL
    }
    // The expiration validator is built anew with Calendar.getInstance(), the current date and
    // time, each time this runs, so its status follows the clock at every edit.
    return CardFormState(
      cardNumber = digits,
      expirationDate = expiration.text.toString(),
      cvv = cvvText,
      postalCode = postal.text.toString(),
      brand = brand,
      focusedField = focused,
      cardNumberStatus = numberStatus,
      expirationStatus = statusOf(expiration, ExpirationDateValidator(Calendar.getInstance())),
      cvvStatus = cvvStatus,
      postalStatus = statusOf(postal, PostalCodeValidator()),
      processing = processing
    )
  }

  /**
   * Validity is checked before length: text the validator rejects is ERROR whatever its length,
   * and accepted text short of its range is PARTIAL.
   */
  private fun statusOf(field: EditText, validator: TextValidator): FieldStatus {
    val text = field.text.toString()
    return when {
      text.isEmpty() -> FieldStatus.EMPTY
      !validator.isValid(text) -> FieldStatus.ERROR
      validator.isLengthInRange(text) -> FieldStatus.COMPLETE
      else -> FieldStatus.PARTIAL
    }
  }

  /** Asks the controller off the main thread; the result comes back on it. */
  private fun submit() {
    // Set and applied first, so the state built from the form carries processing before the line
    // below reads state.
    processing = true
    applyFields()
    // Captured on the main thread; the worker reads only this snapshot and touches no view.
    val submitted = state
    Thread {
      val result = controller.submit(submitted)
      runOnUiThread { onResult(result) }
    }.start()
  }

  private fun onResult(result: Result<CardNonceResult, PaymentError>) {
    if (result.isSuccess()) {
      val nonceResult = result.getSuccessValue()
      val card = nonceResult.card
      // Each extra is read from the nonce result's card; the brand travels as its enum name.
      setResult(RESULT_OK, Intent()
          .putExtra("nonce", nonceResult.nonce)
          .putExtra("brand", card.brand().name)
          .putExtra("lastFourDigits", card.lastFourDigits())
          .putExtra("expirationMonth", card.expirationMonth())
          .putExtra("expirationYear", card.expirationYear())
          .putExtra("postalCode", card.postalCode()))
      // The result is set before finish, so the caller receives it.
      finish()
    } else {
      // processing is cleared and the form applied again before the error shows, so the buyer can
      // edit and submit again.
      processing = false
      applyFields()
      // Passing save.isEnabled keeps the button as the applied state left it, instead of the
      // default false.
      showError(result.getError().message, save.isEnabled)
    }
  }

  /**
   * A null message hides the error line. saveEnabled defaults to false, so every call that gives
   * only a message also disables save.
   */
  private fun showError(message: String?, saveEnabled: Boolean = false) {
    error.text = message
    error.visibility = if (message == null) View.GONE else View.VISIBLE
    save.isEnabled = saveEnabled
  }

  /**
   * An exhaustive when over CardField, so a new field fails to compile until it gets a view here.
   */
  private fun fieldView(field: CardField): EditText = when (field) {
    CardField.CARD_NUMBER -> cardNumber
    CardField.EXPIRATION -> expiration
    CardField.CVV -> cvv
    CardField.POSTAL -> postal
  }

  /**
   * With resolveRefs true, an attribute that points at a resource yields that resource's final
   * value in string or data.
   */
  private fun themeValue(attr: Int): TypedValue = TypedValue().also { theme.resolveAttribute(attr, it, true) }

  // CardEntryView

  /** The American Express CVV is printed on the card's front, so the card never turns for it. */
  override val isAmexCvvShown: Boolean
    get() = shownBrand == CardBrand.AMERICAN_EXPRESS

  override fun setNewCardAssetsWith(brand: CardBrand) {
    shownBrand = brand
    // Caps new CVV input at the brand's CVV length: 4 digits for American Express, 3 for every
    // other brand.
    cvv.filters = arrayOf(InputFilter.LengthFilter(brand.cvvLength))
  }

  override fun updateBrandIcon(brand: CardBrand) {
    brandIcon.setImageResource(iconOf(brand))
  }

  override fun showBrandIcon(brand: CardBrand) {
    // Unlike updateBrandIcon, this slides the new icon in from the right.
    brandIcon.setImageResource(iconOf(brand))
    brandIcon.startAnimation(SlideAnimations.enterFromRight())
  }

  override fun onStateRestored() {
    // Only the text is reset; the card's background is left as it is.
    card.text = presenter.formattedCardNumber
  }

  /** Shows the number's trailing digits on the card, sliding them in when they change. */
  override fun onCardNumberPresent() {
    // Comparing first keeps the animation from replaying on states that leave the formatted number
    // unchanged.
    if (card.text.toString() != presenter.formattedCardNumber) {
      card.text = presenter.formattedCardNumber
      card.startAnimation(SlideAnimations.enterFromRight())
    }
  }

  // Focus left the CVV; the card turns back in onLeavingCvvComplete unless it's an American Express.
  override fun onLeavingCvv() {}

  // Focus moved into the CVV; the card turns in onCvvFocused.
  override fun onEnteringCvv() {}

  override fun onLeavingCvvComplete() {
    // Turns the card picture back to its front and shows the formatted number again.
    card.setBackgroundResource(R.drawable.sqip_card_front)
    card.text = presenter.formattedCardNumber
  }

  override fun onCvvFocused() {
    card.setBackgroundResource(R.drawable.sqip_card_back)
    // The back of the card shows no number.
    card.text = null
  }

  // The fields draw no placeholder mask for these lengths to highlight.
  override fun setCvvMaxLength(length: Int) {}

  override fun setCardNumberMaxLength(length: Int) {}

  override fun setExpirationMaxLength(length: Int) {}

  /**
   * Exhaustive over CardBrand, so a brand added to the enum fails to compile until it gets an
   * icon.
   */
  private fun iconOf(brand: CardBrand): Int = when (brand) {
    CardBrand.UNKNOWN -> R.drawable.sqip_brand_unknown
    CardBrand.AMERICAN_EXPRESS -> R.drawable.sqip_brand_amex
    CardBrand.DISCOVER_DINERS -> R.drawable.sqip_brand_discover_diners
    CardBrand.DISCOVER -> R.drawable.sqip_brand_discover
    CardBrand.JCB -> R.drawable.sqip_brand_jcb
    CardBrand.MASTER_CARD -> R.drawable.sqip_brand_mastercard
    CardBrand.VISA -> R.drawable.sqip_brand_visa
    CardBrand.SQUARE_GIFT_CARD_V2 -> R.drawable.sqip_brand_gift_card
  }

  // CardEntryCallbacks

  override fun onSubmitReady() = showError(null, saveEnabled = !state.processing)

  /**
   * With saveEnabled left at its default false, showing a field error also disables save.
   */
  override fun onCardNumberError() = showError(getString(R.string.sqip_card_number_error))

  override fun onExpirationError() = showError(getString(R.string.sqip_expiration_error))

  /**
   * Hides the error and, with saveEnabled left false, disables save until onSubmitReady enables it
   * again.
   */
  override fun onValid() = showError(null)

  /** Focus moves on once typing completes the number; posted, so the state applied first ends. */
  override fun onCardNumberComplete() {
    showError(null)
    // Checking the number itself keeps states applied again from pulling focus away: when the
    // buyer taps back into a complete number, the focus change applies a state with the same
    // digits, so focus stays there.
    if (state.cardNumber != previousState.cardNumber) expiration.post { expiration.requestFocus() }
  }

  /**
   * Each edit hook hides the error and disables save; onSubmitReady enables save again while
   * nothing is processing.
   */
  override fun onCardNumberEdited() = showError(null)

  override fun onExpirationEdited() = showError(null)

  override fun onAmexCvvEdited() = showError(null)

  override fun onCvvEdited() = showError(null)

  override fun onPostalEdited() = showError(null)
}
