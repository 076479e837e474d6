package breakage.net;

import breakage.JooneNeuralNet;
import breakage.Settings;

import java.util.Arrays;

import library.net.doublenet.Double3LP;

/**
 * The net of JooneNeuralNet: a Double3LP trained by resilient backpropagation. Each epoch sums
 * the gradients over all patterns, and every weight moves by its own step size, which grows while
 * its gradient keeps its sign and shrinks when the sign flips. Training runs on its own thread and
 * reports each epoch's mean squared error to the owner until it falls below the error limit.
 */
public class RProp {

    private static final double STEP_INIT = 0.1;
    private static final double STEP_MIN = 1e-6;
    private static final double STEP_MAX = 50.0;

    private JooneNeuralNet owner;
    private Double3LP net;

    private double[][] inputData = new double[0][];
    private double[][] targetData = new double[0][];
    private double errorLimit = 0.005;

    /** The running trainer; a run goes on only while it is the current one. */
    private volatile Thread trainer;
    private volatile boolean paused = false;

    /**
     * Until a net is trained, an untrained one sized from Settings answers queries.
     */
    public RProp(JooneNeuralNet owner) {
        this.owner = owner;
        initNeuralNet();
    }

    public void setInputData(double[][] data) {
        inputData = data;
    }

    public void setTargetOutputData(double[][] data) {
        targetData = data;
    }

    public void setErrorLimit(double limit) {
        errorLimit = limit;
    }

    /**
     * A new net sized from the data; its hidden layer is as wide as inputs and outputs together.
     * With no data the Settings-sized net of the constructor is renewed.
     */
    public void initNeuralNet() {
        int half = (Settings.getChannels() * Settings.getChannelLength()) / 2;
        int in = half, out = half;
        if (inputData.length > 0) {
            in = inputData[0].length;
            out = targetData[0].length;
        }
        net = new Double3LP(in, in + out, out, true);
    }

    /**
     * Starts training the current net on its own thread; a run already going stops.
     */
    public void train() {
        final Double3LP n = net;
        final double[][] in = inputData;
        final double[][] targets = targetData;
        paused = false;
        trainer = new Thread("RProp") {
            public void run() {
                runTraining(this, n, in, targets);
            }
        };
        trainer.start();
    }

    /**
     * Toggles: pauses a running training, or lets a paused one go on.
     */
    public void pause() {
        paused = !paused;
    }

    public double[] query(double[] in) {
        synchronized (net) {
            return (double[]) net.feedFwd(in).clone();
        }
    }

    private void runTraining(Thread self, Double3LP n, double[][] in, double[][] targets) {
        double[][] stepIH = filled(n.in + 1, n.hid, STEP_INIT);
        double[][] stepHO = filled(n.hid + 1, n.out, STEP_INIT);
        double[][] lastIH = new double[n.in + 1][n.hid];
        double[][] lastHO = new double[n.hid + 1][n.out];

        while (trainer == self) {
            if (paused) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                continue;
            }
            double[][] gradIH = new double[n.in + 1][n.hid];
            double[][] gradHO = new double[n.hid + 1][n.out];
            double error = 0;
            synchronized (n) {
                for (int p = 0; p < in.length; p++) {
                    error += accumulate(n, in[p], targets[p], gradIH, gradHO);
                }
                update(n.i_to_h_wts, gradIH, lastIH, stepIH);
                update(n.h_to_o_wts, gradHO, lastHO, stepHO);
            }
            error /= in.length;
            owner.setMsse(error);
            if (error < errorLimit) {
                return;
            }
            Thread.yield();
        }
    }

    /**
     * Adds one pattern's descent direction for every weight to the sums, and returns the mean
     * squared error of its outputs.
     */
    private double accumulate(Double3LP n, double[] in, double[] target, double[][] gradIH, double[][] gradHO) {
        n.feedFwd(in);
        double[] deltaOut = new double[n.out];
        double error = 0;
        for (int i = 0; i < n.out; i++) {
            double diff = target[i] - n.outputs[i];
            deltaOut[i] = n.outputs[i] * (1 - n.outputs[i]) * diff;
            error += diff * diff;
        }
        for (int j = 0; j < n.hid + 1; j++) {
            double sum = 0;
            for (int i = 0; i < n.out; i++) {
                sum += n.h_to_o_wts[j][i] * deltaOut[i];
                gradHO[j][i] += deltaOut[i] * n.hidden[j];
            }
            if (j < n.hid) {
                double deltaHid = n.hidden[j] * (1 - n.hidden[j]) * sum;
                for (int k = 0; k < n.in + 1; k++) {
                    gradIH[k][j] += deltaHid * n.inputs[k];
                }
            }
        }
        return error / n.out;
    }

    /**
     * The RProp rule: a step grows by 1.2 while the gradient keeps its sign and halves when it
     * flips, in which case the weight waits one epoch.
     */
    private void update(double[][] weights, double[][] grad, double[][] last, double[][] step) {
        for (int i = 0; i < weights.length; i++) {
            for (int j = 0; j < weights[i].length; j++) {
                double sign = grad[i][j] * last[i][j];
                if (sign > 0) {
                    step[i][j] = Math.min(step[i][j] * 1.2, STEP_MAX);
                } else if (sign < 0) {
                    step[i][j] = Math.max(step[i][j] * 0.5, STEP_MIN);
                    last[i][j] = 0;
                    continue;
                }
                weights[i][j] += Math.signum(grad[i][j]) * step[i][j];
                last[i][j] = grad[i][j];
            }
        }
    }

    private static double[][] filled(int rows, int columns, double value) {
        double[][] result = new double[rows][columns];
        for (int i = 0; i < rows; i++) {
            Arrays.fill(result[i], value);
        }
        return result;
    }

}
