package app.batch;

public class BatchHolder {
}
