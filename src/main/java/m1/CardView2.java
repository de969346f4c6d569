package m1;

/** View of the wallet and card screens. */
public interface CardView2 extends HomeView {
}
