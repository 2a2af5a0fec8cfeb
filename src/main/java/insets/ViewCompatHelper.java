package insets;

public class ViewCompatHelper {
}
