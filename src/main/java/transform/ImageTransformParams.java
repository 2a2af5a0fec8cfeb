package transform;

/**
 * Settings of a face detection run: performanceMode (1 fast, 2 accurate), landmarkMode and
 * classificationMode (1 none, 2 all). maxFaces is how many faces are looked for.
 */
public final class ImageTransformParams {
    public final int performanceMode;
    public final int landmarkMode;
    public final int classificationMode;
    public final int maxFaces;

    public ImageTransformParams(int performanceMode, int landmarkMode, int classificationMode) {
        this.performanceMode = performanceMode;
        this.landmarkMode = landmarkMode;
        this.classificationMode = classificationMode;
        this.maxFaces = performanceMode == 2 ? 10 : 5;
    }
}
