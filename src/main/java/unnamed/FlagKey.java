/*
 * Lists the fitting parameters, each tagged with the size kind of its value. The tag is wrapped
 * once per constant in an Info, which getInfo hands back.
 */
package unnamed;

/** The fitting parameters that {@link Flags2} shows on its option sheet. */
public enum FlagKey implements ItemType2 {
	RATIO_TOLERANCE_DELTA_RADIUS(PipeSizes.SCALAR_GENERIC), SEARCH_VOL_SIZE(PipeSizes.LENGTH), ACCEPT_FIT_DIST(PipeSizes.LENGTH),
	/**
	 * A null size, as on the enable flags, marks a parameter whose value has no size kind.
	 */
	CYL_RADIUS_ALLOWED_MAX(PipeSizes.LENGTH), CYL_RADIUS_ALLOWED_MIN(PipeSizes.LENGTH), CYL_ENABLE_RADIUS_CONSTRAINT(null),
	SPHERE_RADIUS_ALLOWED_MAX(PipeSizes.LENGTH), SPHERE_RADIUS_ALLOWED_MIN(PipeSizes.LENGTH), SPHERE_ENABLE_RADIUS_CONSTRAINT(null),
	RATIO_TOLERANCE_AXIS(PipeSizes.SCALAR_GENERIC), SEARCH_HALF_THICK_DEFAULT(PipeSizes.LENGTH),
	PRECISION_LOW_QUALITY(PipeSizes.SCALAR_GENERIC), PRECISION_HIGH_QUALITY(PipeSizes.SCALAR_GENERIC), PLANE_WITH_TEXTURE_HQ(null);

	private final Info info;

	FlagKey(PipeSizes size) {
		info = new Info(size);
	}

	@Override
	public Info getInfo() {
		return info;
	}
}
