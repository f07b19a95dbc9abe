package android.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates per app. It lists a
 * getter for each class holding instance binding adapters; the app's adapters are all static
 * methods (CarProfile.setSpinnerAdapter, setExpandClickListener ...), so it declares none.
 */
public interface DataBindingComponent {
}
