package unnamed;

public class ShadowDefaults {
    public static int value;
}
