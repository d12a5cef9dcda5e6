/*
 * Plain data holder for a company record: private fields with a getter and setter each, and no
 * logic, validation or conversion. Fields are typed String, int or plain Object. An Object field
 * accepts any value, such as a string, number, map or null, and returns it unchanged, so readers
 * must check its type before casting. Unlike the models beside it, the class implements neither
 * Parcelable nor Serializable.
 */
package cn.melsatro.model;

/**
 * 描述： 我的企业页面数据模型
 */
public class Company {

    /**
     * The id is a String while userId below is an int, so the two cannot be compared without
     * converting one of them.
     */
    private String base_Id;
    /**
     * Object-typed: the assigned reference is stored as is, so a mutable value returned by the
     * getter is shared with this instance.
     */
    private Object address;
    private Object artMail;
    private Object artOrdesired;
    private Object artPeople;
    private Object artPhone;
    private Object artPlane;
    /**
     * int fields start at 0, so a value that was never set reads the same as an explicit 0.
     */
    private int auditType;
    private Object bank;
    private Object capital;
    /**
     * String fields start null, not empty, so code that shows the name must handle null.
     */
    private String companyName;
    /**
     * Stored as Object, so this class does no date parsing or formatting; the same holds for
     * newHighComDate and regDate.
     */
    private Object createAt;
    private Object credit;
    private int doctor;
    private Object effect;
    private Object field;
    private String garden;
    private Object idea;
    private Object incomeRatio;
    /**
     * isdel and isGarlic are ints, not booleans, so any int can be stored, not only 0 and 1.
     */
    private int isdel;
    private int isGarlic;
    private Object iso;
    private int junior;
    private Object legalFaxes;
    private Object legalPeople;
    private Object legalPhone;
    private Object legalPlane;
    private Object mainProduct;
    private int master;
    private int newHighCom;
    private Object newHighComDate;
    private int newHighComTax;
    private int onMarket;
    private int onMarketThree;
    private int outShingle;
    private int outShingleThree;
    private Object performance;
    /**
     * Kept as a plain String; nothing here checks its form.
     */
    private String photo;
    private Object postalAddress;
    private Object regDate;
    private Object regType;
    private int regular;
    private int researchTax;
    private Object returnOpinion;
    private Object scopeOperation;
    private Object section;
    private int staffAll;
    private int studyOrexploit;
    private int tradeMark;
    /**
     * A primitive int, so a missing value cannot be held as null and reads as 0.
     */
    private int userId;
    private Object villages;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        // Accepts null, and the getter then returns null.
        this.address = address;
    }

    public Object getArtMail() {
        return artMail;
    }

    public void setArtMail(Object artMail) {
        this.artMail = artMail;
    }

    public Object getArtOrdesired() {
        return artOrdesired;
    }

    public void setArtOrdesired(Object artOrdesired) {
        this.artOrdesired = artOrdesired;
    }

    public Object getArtPeople() {
        return artPeople;
    }

    public void setArtPeople(Object artPeople) {
        this.artPeople = artPeople;
    }

    public Object getArtPhone() {
        return artPhone;
    }

    public void setArtPhone(Object artPhone) {
        this.artPhone = artPhone;
    }

    public Object getArtPlane() {
        return artPlane;
    }

    public void setArtPlane(Object artPlane) {
        this.artPlane = artPlane;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        // No range check: any int, including a negative one, is stored.
        this.auditType = auditType;
    }

    public Object getBank() {
        return bank;
    }

    public void setBank(Object bank) {
        this.bank = bank;
    }

    public Object getCapital() {
        return capital;
    }

    public void setCapital(Object capital) {
        this.capital = capital;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        // Null and empty strings are both stored as given.
        this.companyName = companyName;
    }

    public Object getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Object createAt) {
        this.createAt = createAt;
    }

    public Object getCredit() {
        return credit;
    }

    public void setCredit(Object credit) {
        this.credit = credit;
    }

    public int getDoctor() {
        return doctor;
    }

    public void setDoctor(int doctor) {
        this.doctor = doctor;
    }

    public Object getEffect() {
        return effect;
    }

    public void setEffect(Object effect) {
        this.effect = effect;
    }

    public Object getField() {
        return field;
    }

    public void setField(Object field) {
        this.field = field;
    }

    public String getGarden() {
        return garden;
    }

    public void setGarden(String garden) {
        this.garden = garden;
    }

    public Object getIdea() {
        return idea;
    }

    public void setIdea(Object idea) {
        this.idea = idea;
    }

    public Object getIncomeRatio() {
        return incomeRatio;
    }

    public void setIncomeRatio(Object incomeRatio) {
        this.incomeRatio = incomeRatio;
    }

    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public int getIsGarlic() {
        return isGarlic;
    }

    public void setIsGarlic(int isGarlic) {
        this.isGarlic = isGarlic;
    }

    public Object getIso() {
        return iso;
    }

    public void setIso(Object iso) {
        this.iso = iso;
    }

    public int getJunior() {
        return junior;
    }

    public void setJunior(int junior) {
        this.junior = junior;
    }

    public Object getLegalFaxes() {
        return legalFaxes;
    }

    public void setLegalFaxes(Object legalFaxes) {
        this.legalFaxes = legalFaxes;
    }

    public Object getLegalPeople() {
        return legalPeople;
    }

    public void setLegalPeople(Object legalPeople) {
        this.legalPeople = legalPeople;
    }

    public Object getLegalPhone() {
        return legalPhone;
    }

    public void setLegalPhone(Object legalPhone) {
        this.legalPhone = legalPhone;
    }

    public Object getLegalPlane() {
        return legalPlane;
    }

    public void setLegalPlane(Object legalPlane) {
        this.legalPlane = legalPlane;
    }

    public Object getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(Object mainProduct) {
        this.mainProduct = mainProduct;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public int getNewHighCom() {
        return newHighCom;
    }

    public void setNewHighCom(int newHighCom) {
        this.newHighCom = newHighCom;
    }

    public Object getNewHighComDate() {
        return newHighComDate;
    }

    public void setNewHighComDate(Object newHighComDate) {
        this.newHighComDate = newHighComDate;
    }

    public int getNewHighComTax() {
        return newHighComTax;
    }

    public void setNewHighComTax(int newHighComTax) {
        this.newHighComTax = newHighComTax;
    }

    public int getOnMarket() {
        return onMarket;
    }

    public void setOnMarket(int onMarket) {
        this.onMarket = onMarket;
    }

    public int getOnMarketThree() {
        return onMarketThree;
    }

    public void setOnMarketThree(int onMarketThree) {
        this.onMarketThree = onMarketThree;
    }

    public int getOutShingle() {
        return outShingle;
    }

    public void setOutShingle(int outShingle) {
        this.outShingle = outShingle;
    }

    public int getOutShingleThree() {
        return outShingleThree;
    }

    public void setOutShingleThree(int outShingleThree) {
        this.outShingleThree = outShingleThree;
    }

    public Object getPerformance() {
        return performance;
    }

    public void setPerformance(Object performance) {
        this.performance = performance;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Object getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(Object postalAddress) {
        this.postalAddress = postalAddress;
    }

    public Object getRegDate() {
        return regDate;
    }

    public void setRegDate(Object regDate) {
        this.regDate = regDate;
    }

    public Object getRegType() {
        return regType;
    }

    public void setRegType(Object regType) {
        this.regType = regType;
    }

    public int getRegular() {
        return regular;
    }

    public void setRegular(int regular) {
        this.regular = regular;
    }

    public int getResearchTax() {
        return researchTax;
    }

    public void setResearchTax(int researchTax) {
        this.researchTax = researchTax;
    }

    public Object getReturnOpinion() {
        return returnOpinion;
    }

    public void setReturnOpinion(Object returnOpinion) {
        this.returnOpinion = returnOpinion;
    }

    public Object getScopeOperation() {
        return scopeOperation;
    }

    public void setScopeOperation(Object scopeOperation) {
        this.scopeOperation = scopeOperation;
    }

    public Object getSection() {
        return section;
    }

    public void setSection(Object section) {
        this.section = section;
    }

    public int getStaffAll() {
        return staffAll;
    }

    public void setStaffAll(int staffAll) {
        // A negative count is stored as given; nothing here rejects it.
        this.staffAll = staffAll;
    }

    public int getStudyOrexploit() {
        return studyOrexploit;
    }

    public void setStudyOrexploit(int studyOrexploit) {
        this.studyOrexploit = studyOrexploit;
    }

    public int getTradeMark() {
        return tradeMark;
    }

    public void setTradeMark(int tradeMark) {
        this.tradeMark = tradeMark;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getVillages() {
        return villages;
    }

    public void setVillages(Object villages) {
        // Replaces the stored reference; this class keeps no record of the previous value.
        this.villages = villages;
    }
}
