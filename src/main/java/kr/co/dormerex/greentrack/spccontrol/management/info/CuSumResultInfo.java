package kr.co.dormerex.greentrack.spccontrol.management.info;

/**
 * One point of a tabular CUSUM: the upper and lower cumulative sums and their run lengths.
 */
public class CuSumResultInfo {

	private double sigma;
	/**
	 * Allowance: half of sigma.
	 */
	private double k;
	/**
	 * Decision interval: four times sigma.
	 */
	private double h;
	private double upperCuSum;
	/**
	 * Number of consecutive points with a positive upper sum.
	 */
	private int upperN;
	private double lowerCuSum;
	/**
	 * Number of consecutive points with a positive lower sum.
	 */
	private int lowerN;

	public double getSigma() {
		return sigma;
	}

	public void setSigma(double sigma) {
		this.sigma = sigma;
	}

	public double getK() {
		return k;
	}

	public void setK(double k) {
		this.k = k;
	}

	public double getH() {
		return h;
	}

	public void setH(double h) {
		this.h = h;
	}

	public double getUpperCuSum() {
		return upperCuSum;
	}

	public void setUpperCuSum(double upperCuSum) {
		this.upperCuSum = upperCuSum;
	}

	public int getUpperN() {
		return upperN;
	}

	public void setUpperN(int upperN) {
		this.upperN = upperN;
	}

	public double getLowerCuSum() {
		return lowerCuSum;
	}

	public void setLowerCuSum(double lowerCuSum) {
		this.lowerCuSum = lowerCuSum;
	}

	public int getLowerN() {
		return lowerN;
	}

	public void setLowerN(int lowerN) {
		this.lowerN = lowerN;
	}
}
